/*
 * Names each piece of on-screen text used by the chat screens as an enum constant, and gives each
 * one the int id from R.string that is passed to its constructor. Callers hold a constant and read
 * its public resId field to look the text up, so the enum itself formats nothing, counts nothing
 * and chooses between no wordings. The constants are grouped by prefix, such as MSG_, CONV_, REQ_,
 * CONN_, HALO_, LOCK_ and MEDIA_, and the static all() method returns a fresh array of them in the
 * order they are declared. No state changes after the class is initialised, because every id is
 * fixed when its constant is built.
 */
package app.core;

import app.ghostline.chat.R;

/**
 * Each constant exists exactly once, so callers can compare constants with == and switch on them,
 * and values() returns the same set that all() lists by hand.
 */
public enum ConnKeyState {

    /**
     * The MSG_ constants keep their resource names in step with their own names; for example,
     * MSG_HELD_VALVE reads msg_held_valve. Several entries further down do not follow this
     * pattern, so check the id in the constructor call rather than inferring it from the
     * constant's name.
     */
    MSG_SENT(R.string.msg_sent),
    MSG_DELIVERED(R.string.msg_delivered),
    MSG_READ(R.string.msg_read),
    MSG_PENDING(R.string.msg_pending),
    MSG_WAIT_BUSY(R.string.msg_wait_busy),
    MSG_WAIT_NOT_COLLECTED(R.string.msg_wait_not_collected),
    MSG_WAIT_UNREACHABLE(R.string.msg_wait_unreachable),
    MSG_WAIT_GRANT(R.string.msg_wait_grant),
    MSG_WAIT_MAILBOX_GONE(R.string.msg_wait_mailbox_gone),
    MSG_HELD_FIRST_REPLY(R.string.msg_held_first_reply),
    MSG_HELD_GATE(R.string.msg_held_gate),
    MSG_HELD_STRICT(R.string.msg_held_strict),
    MSG_HELD_QUEUE(R.string.msg_held_queue),
    MSG_HELD_VALVE(R.string.msg_held_valve),
    MSG_EXPIRED(R.string.msg_expired),
    MSG_UNKNOWN(R.string.msg_unknown),
    MSG_NOT_ACCEPTED(R.string.msg_not_accepted),
    MSG_TOO_LONG(R.string.msg_too_long),
    MSG_NOT_SENT(R.string.msg_not_sent),
    MSG_OUTBOX_BUSY(R.string.msg_outbox_busy),
    MSG_TRY_AGAIN(R.string.msg_try_again),

    /**
     * A prefix does not mark a single unbroken block: CONV_NOTHING_SENT is declared far below,
     * among the LOCK_ entries, so finding every CONV_ constant means searching by name, not
     * reading this run alone.
     */
    CONV_PQ(R.string.conv_pq),
    CONV_ENCRYPTED(R.string.conv_encrypted),
    CONV_NO_SESSION(R.string.conv_no_session),
    CONV_KEYS_REFRESHED(R.string.conv_keys_refreshed),
    CONV_TODAY(R.string.conv_today),

    /**
     * ROW_IMAGE_SENT, ROW_PHOTO and all five KEY_CARD_ constants read ids that carry a pl1_ prefix
     * the constant names leave out, and the KEY_CARD_ ids also drop the word card; for example,
     * KEY_CARD_RENEWED maps to pl1_key_renewed.
     */
    PLAIN(R.string.plain),
    CHIP_HELD(R.string.chip_held),
    ROW_HELD_LINE(R.string.row_held_line),
    ROW_NO_MESSAGES(R.string.row_no_messages),
    ROW_IMAGE_SENT(R.string.pl1_row_image_sent),
    ROW_PHOTO(R.string.pl1_row_photo),
    ONCE_TAP(R.string.once_tap),
    ONCE_SENT(R.string.once_sent),
    KEY_CARD_CAPTION(R.string.pl1_key_caption),
    KEY_CARD_RENEWED_TODAY(R.string.pl1_key_renewed_today),
    KEY_CARD_RENEWED(R.string.pl1_key_renewed),
    KEY_CARD_ADDED(R.string.pl1_key_added),
    KEY_CARD_LINE(R.string.pl1_key_line),
    PQ_REFRESH_LABEL(R.string.pq_refresh_label),

    /**
     * This first ADD_ERR_ run is separate from the second one that starts at ADD_ERR_BAD_ID. Close
     * pairs such as ADD_ERR_OWN and ADD_ERR_OWN_ID, or ADD_ERR_NOT_ADDED and REQ_ERR_NOT_ADDED,
     * point at different resources, so editing the text behind one leaves the other unchanged.
     */
    ADD_ERR_INVALID(R.string.add_err_invalid),
    ADD_ERR_OWN(R.string.add_err_own),
    ADD_ERR_ALREADY(R.string.add_err_already),
    ADD_ERR_NETWORK(R.string.add_err_network),
    ADD_ERR_OTHER(R.string.add_err_other),

    /**
     * Singular and plural wordings are separate constants here, as in REQ_LEFT_DAYS_HOURS next to
     * REQ_LEFT_DAY_HOURS and REQ_LEFT_MINUTES next to REQ_LEFT_MINUTE. The enum holds no
     * thresholds, so choosing a constant and filling in any numbers is left entirely to the code
     * that reads resId.
     */
    REQ_ENTRY(R.string.req_entry),
    REQ_ENTRY_COUNT(R.string.req_entry_count),
    REQ_WANTS(R.string.req_wants),
    REQ_WROTE(R.string.req_wrote),
    REQ_KEY(R.string.req_key),
    REQ_VIA_GHOST_ID(R.string.req_via_ghost_id),
    REQ_VIA_QR_OR_LINK(R.string.req_via_qr_or_link),
    REQ_VIA_QR(R.string.req_via_qr),
    REQ_VIA_CODE(R.string.req_via_code),
    REQ_VIA_INVITATION(R.string.req_via_invitation),
    REQ_UP_TO(R.string.req_up_to),
    REQ_LEFT_DAYS_HOURS(R.string.req_left_days_hours),
    REQ_LEFT_DAY_HOURS(R.string.req_left_day_hours),
    REQ_LEFT_HOURS_MINUTES(R.string.req_left_hours_minutes),
    REQ_LEFT_HOUR_MINUTES(R.string.req_left_hour_minutes),
    REQ_LEFT_MINUTES(R.string.req_left_minutes),
    REQ_LEFT_MINUTE(R.string.req_left_minute),
    REQ_LEFT_UNDER_MINUTE(R.string.req_left_under_minute),

    /**
     * These seven DS2_ constants mirror REQ_LEFT_DAYS_HOURS through REQ_LEFT_UNDER_MINUTE one for
     * one, but each reads its own ds2_ id. Nothing here ties the two sets together, so rewording
     * one set or adding a constant to it leaves the other as it was.
     */
    DS2_REQ_LEFT_DAYS_HOURS(R.string.ds2_req_left_days_hours),
    DS2_REQ_LEFT_DAY_HOURS(R.string.ds2_req_left_day_hours),
    DS2_REQ_LEFT_HOURS_MINUTES(R.string.ds2_req_left_hours_minutes),
    DS2_REQ_LEFT_HOUR_MINUTES(R.string.ds2_req_left_hour_minutes),
    DS2_REQ_LEFT_MINUTES(R.string.ds2_req_left_minutes),
    DS2_REQ_LEFT_MINUTE(R.string.ds2_req_left_minute),
    DS2_REQ_LEFT_UNDER_MINUTE(R.string.ds2_req_left_under_minute),
    /**
     * The REQ_ERR_ and REQ_ACCEPTED constants follow the DS2_ run rather than the other REQ_
     * entries, so the REQ_ prefix is split across two places in the declaration order.
     */
    REQ_ERR_GONE(R.string.req_err_gone),
    REQ_ERR_EXPIRED(R.string.req_err_expired),
    REQ_ERR_NOT_ADDED(R.string.req_err_not_added),
    REQ_ERR_OTHER(R.string.req_err_other),
    REQ_ACCEPTED(R.string.req_accepted),

    /**
     * The WAIT_ constants are also split: WAIT_CANCEL_REQUEST through WAIT_CHIP_ENDED come after
     * the YOU_ entries, so their position in values() and all() is not next to this run.
     */
    WAIT_LINE(R.string.wait_line),
    WAIT_ENDED(R.string.wait_ended),
    WAIT_BODY(R.string.wait_body),
    WAIT_ENDED_BODY(R.string.wait_ended_body),
    WAIT_CANCELLED(R.string.wait_cancelled),
    WAIT_CANCELLED_BODY(R.string.wait_cancelled_body),
    WAIT_ALREADY_ACCEPTED(R.string.wait_already_accepted),
    WAIT_DAYS_LEFT(R.string.wait_days_left),
    WAIT_DAY_LEFT(R.string.wait_day_left),
    WAIT_LESS_THAN_A_DAY_LEFT(R.string.wait_less_than_a_day_left),

    /**
     * The four YOU_LICENCE_ constants and the YOU_CHIP_ON / YOU_CHIP_OFF pair are independent ids,
     * so each state has its own string and none is derived from another here.
     */
    YOU_LICENCE_VALID_UNTIL(R.string.you_licence_valid_until),
    YOU_LICENCE_ENDED(R.string.you_licence_ended),
    YOU_LICENCE_NO_DATE(R.string.you_licence_no_date),
    YOU_LICENCE_CARD_VALID(R.string.you_licence_card_valid),
    YOU_BACKGROUND_TITLE(R.string.you_background_title),
    YOU_CHIP_ON(R.string.you_chip_on),
    YOU_CHIP_OFF(R.string.you_chip_off),
    WAIT_CANCEL_REQUEST(R.string.wait_cancel_request),
    /**
     * WAIT_CHIP_SENT reads wait_request_sent rather than a wait_chip_ id, unlike its neighbours,
     * so renaming the resource means editing this line by its actual id.
     */
    WAIT_CHIP_SENT(R.string.wait_request_sent),
    WAIT_CHIP_CANCELLED(R.string.wait_chip_cancelled),
    WAIT_CHIP_ENDED(R.string.wait_chip_ended),

    /**
     * CHATS_STRIP_ONE and CHATS_STRIP_MANY are two fixed ids; the enum does not decide which one a
     * given count should use.
     */
    CHATS_REQUESTS_COUNT(R.string.chats_requests_count),
    CHATS_STRIP_ONE(R.string.chats_strip_one),
    CHATS_STRIP_MANY(R.string.chats_strip_many),
    CHATS_REQUESTS_OF(R.string.chats_requests_of),

    /**
     * PQ_REFRESH_NONE reads pq_refresh_value, not a name ending in none, and is separate from
     * PQ_REFRESH_LABEL declared further up, so all three PQ_REFRESH_ texts can change
     * independently.
     */
    PQ_REFRESH_TODAY(R.string.pq_refresh_today),
    PQ_REFRESH_NONE(R.string.pq_refresh_value),

    /**
     * This second ADD_ run adds the code, QR and ID wordings and a larger set of ADD_ERR_ texts.
     * Each constant has its own id, so the same failure named twice, as in ADD_ERR_EXPIRED and
     * REQ_ERR_EXPIRED, can show different words.
     */
    ADD_ID_SENT(R.string.add_id_sent),
    ADD_ID_PENDING(R.string.add_id_pending),
    ADD_QR_GOOD_UNTIL(R.string.add_qr_good_until),
    ADD_CODE_WAITING(R.string.add_code_waiting),
    ADD_CODE_AWAITING(R.string.add_code_awaiting),
    ADD_CODE_SENT(R.string.add_code_sent),
    ADD_CODE_DONE(R.string.add_code_done),
    ADD_WAITING_FOR(R.string.add_waiting_for),
    ADD_ERR_BAD_ID(R.string.add_err_bad_id),
    ADD_ERR_OWN_ID(R.string.add_err_own_id),
    ADD_ERR_STILL_WAITING(R.string.add_err_still_waiting),
    ADD_ERR_BAD_INTRO(R.string.add_err_bad_intro),
    ADD_ERR_NO_DIRECTORY(R.string.add_err_no_directory),
    ADD_ERR_NOT_FOUND(R.string.add_err_not_found),
    ADD_ERR_EXPIRED(R.string.add_err_expired),
    ADD_ERR_USED(R.string.add_err_used),
    ADD_ERR_TAMPERED(R.string.add_err_tampered),
    ADD_ERR_WRONG_CODE(R.string.add_err_wrong_code),
    ADD_ERR_MALFORMED(R.string.add_err_malformed),
    ADD_ERR_BUSY(R.string.add_err_busy),
    ADD_ERR_NOT_ADDED(R.string.add_err_not_added),
    ADD_ERR_CODE_NOT_FOUND(R.string.add_err_code_not_found),
    ADD_ERR_CODE_ENDED(R.string.add_err_code_ended),
    ADD_ERR_CODE_ALREADY(R.string.add_err_code_already),

    /**
     * The CONN_ group keeps paired variants as separate constants, for example CONN_VALUE_UNKNOWN
     * with CONN_VALUE_UNKNOWN_SPOKEN and CONN_VALUE_JOIN with CONN_VALUE_JOIN_SPOKEN. The choice
     * between the two forms of a pair is made by whoever reads resId.
     */
    CONN_JUST_NOW(R.string.conn_just_now),
    CONN_DURATION_MIN(R.string.conn_duration_min),
    CONN_DURATION_H_MIN(R.string.conn_duration_h_min),
    CONN_DATA_DETAIL(R.string.conn_data_detail),
    CONN_SEC_CONNECTION(R.string.conn_sec_connection),
    CONN_SEC_MESSAGE(R.string.conn_sec_message),
    CONN_SEC_CONNECTION_SUB(R.string.conn_sec_connection_sub),
    CONN_SEC_MESSAGE_SUB(R.string.conn_sec_message_sub),
    CONN_CHIP_UP(R.string.conn_chip_up),
    CONN_CHIP_MAKING(R.string.conn_chip_making),
    CONN_CHIP_LOST(R.string.conn_chip_lost),
    CONN_CHIP_KINDS(R.string.conn_chip_kinds),
    CONN_CHIP_KINDS_FRESH(R.string.conn_chip_kinds_fresh),
    CONN_CHIP_KINDS_WAITING(R.string.conn_chip_kinds_waiting),
    CONN_ROW_NODE(R.string.conn_row_node),
    CONN_TECH_NONE(R.string.conn_tech_none),
    CONN_ROW_TUNNEL_KEY(R.string.conn_row_tunnel_key),
    CONN_ROW_SESSIONS(R.string.conn_row_sessions),
    CONN_ROW_DAILY(R.string.conn_row_daily),
    CONN_ROW_CHAT(R.string.conn_row_chat),
    CONN_ROW_MESSAGE(R.string.conn_row_message),
    CONN_ROW_CALL(R.string.conn_row_call),
    CONN_RULE_NODE(R.string.conn_rule_node),
    CONN_RULE_TUNNEL_N(R.string.conn_rule_tunnel_n),
    CONN_RULE_PLAIN(R.string.conn_rule_plain),
    CONN_RULE_SESSIONS(R.string.conn_rule_sessions),
    CONN_RULE_DAILY_DAY(R.string.conn_rule_daily_day),
    CONN_RULE_DAILY_HOURS(R.string.conn_rule_daily_hours),
    CONN_RULE_CHAT(R.string.conn_rule_chat),
    CONN_RULE_MESSAGE(R.string.conn_rule_message),
    CONN_RULE_CALL(R.string.conn_rule_call),
    CONN_OFF_TUNNEL_WAIT(R.string.conn_off_tunnel_wait),
    CONN_OFF_WAIT(R.string.conn_off_wait),
    CONN_VALUE_LAST(R.string.conn_value_last),
    CONN_VALUE_LAST_YESTERDAY(R.string.conn_value_last_yesterday),
    CONN_VALUE_LAST_DAYS(R.string.conn_value_last_days),
    CONN_VALUE_NONE_YET(R.string.conn_value_none_yet),
    CONN_VALUE_UNKNOWN(R.string.conn_value_unknown),
    CONN_VALUE_UNKNOWN_SPOKEN(R.string.conn_value_unknown_spoken),
    CONN_VALUE_SINCE(R.string.conn_value_since),
    CONN_DOWN_NO_NETWORK(R.string.conn_down_no_network),
    CONN_DOWN_NODE(R.string.conn_down_node),
    CONN_DOWN_RESET(R.string.conn_down_reset),
    CONN_DOWN_RECONNECTING(R.string.conn_down_reconnecting),
    CONN_RULE_DOWN_SINCE(R.string.conn_rule_down_since),
    /**
     * Singular and plural again sit side by side: CONN_VALUE_MESSAGE_ONE with CONN_VALUE_MESSAGES,
     * and CONN_VALUE_SEEN_ONE with CONN_VALUE_SEEN_N.
     */
    CONN_VALUE_MESSAGE_ONE(R.string.conn_value_message_one),
    CONN_VALUE_MESSAGES(R.string.conn_value_messages),
    CONN_VALUE_CHAT_LAST(R.string.conn_value_chat_last),
    CONN_VALUE_CHAT_LAST_YESTERDAY(R.string.conn_value_chat_last_yesterday),
    CONN_VALUE_CHAT_LAST_DAYS(R.string.conn_value_chat_last_days),
    CONN_VALUE_SEEN_ONE(R.string.conn_value_seen_one),
    CONN_VALUE_SEEN_N(R.string.conn_value_seen_n),
    CONN_VALUE_JOIN(R.string.conn_value_join),
    CONN_VALUE_JOIN_SPOKEN(R.string.conn_value_join_spoken),
    CONN_GROUP_RENEW(R.string.conn_group_renew),
    CONN_TIMELINE_CAPTION(R.string.conn_timeline_caption),
    CONN_SHOW_DETAILS(R.string.conn_show_details),
    CONN_DESC_ROW(R.string.conn_desc_row),
    CONN_DESC_PAIR(R.string.conn_desc_pair),
    /**
     * HALO_LEG_DAILY and HALO_LEG_CHAT read conn_leg_ ids while the other HALO_LEG_ constants read
     * halo_leg_ ids, and ENC_CAP_CONNECTION and ENC_CAP_MESSAGES read ds2_enc_cap_ ids. Renaming a
     * resource therefore has to follow the id written here, not the constant's prefix.
     */
    HALO_LEG_KEY(R.string.halo_leg_key),
    HALO_LEG_SESSIONS(R.string.halo_leg_sessions),
    HALO_LEG_DAILY(R.string.conn_leg_daily),
    HALO_LEG_CHAT(R.string.conn_leg_chat),
    HALO_LEG_MESSAGES(R.string.halo_leg_messages),
    HALO_LEG_CALLS(R.string.halo_leg_calls),
    ENC_CAP_CONNECTION(R.string.ds2_enc_cap_connection),
    ENC_CAP_MESSAGES(R.string.ds2_enc_cap_messages),
    HALO_LABEL_NOW(R.string.halo_label_now),
    HALO_LABEL_1_5(R.string.halo_label_1_5),
    HALO_LABEL_3(R.string.halo_label_3),
    HALO_LABEL_4_5(R.string.halo_label_4_5),
    HALO_SHOW_KEY(R.string.halo_show_key),
    HALO_SHOW_SESSIONS(R.string.halo_show_sessions),
    HALO_SHOW_DAILY(R.string.halo_show_daily),
    HALO_SHOW_CHAT(R.string.halo_show_chat),
    HALO_SHOW_MESSAGES(R.string.halo_show_messages),
    HALO_SHOW_CALLS(R.string.halo_show_calls),
    HALO_CHIP(R.string.halo_chip),
    HALO_DESC_HEAD(R.string.halo_desc_head),
    /**
     * Each HALO_DESC_ count comes as an _ONE and _N pair for keys, sessions, calls and messages,
     * which gives eight ids. The enum supplies only the ids; picking one and inserting any count
     * happens outside it.
     */
    HALO_DESC_KEYS_ONE(R.string.halo_desc_keys_one),
    HALO_DESC_KEYS_N(R.string.halo_desc_keys_n),
    HALO_DESC_SESSIONS_ONE(R.string.halo_desc_sessions_one),
    HALO_DESC_SESSIONS_N(R.string.halo_desc_sessions_n),
    HALO_DESC_CALLS_ONE(R.string.halo_desc_calls_one),
    HALO_DESC_CALLS_N(R.string.halo_desc_calls_n),
    HALO_DESC_MESSAGES_ONE(R.string.halo_desc_messages_one),
    HALO_DESC_MESSAGES_N(R.string.halo_desc_messages_n),
    HALO_DESC_SINCE(R.string.halo_desc_since),
    HALO_DESC_NONE(R.string.halo_desc_none),
    HALO_DESC_UNKNOWN(R.string.halo_desc_unknown),
    HALO_WINDOW_SHORT(R.string.halo_window_short),
    HALO_WINDOW_SPOKEN(R.string.halo_window_spoken),
    HALO_CHIP_WINDOW(R.string.halo_chip_window),
    HALO_SHOW_WINDOW(R.string.halo_show_window),
    HALO_DESC_RINGS(R.string.halo_desc_rings),

    /**
     * LOCK_PART_GONE reads kh1b_gone_line, an id that shares nothing with its constant name.
     * LOCK_WRONG_TRIES_LEFT and LOCK_WRONG_TRY_LEFT form another plural and singular pair.
     */
    LOCK_UNLOCK(R.string.lock_unlock),
    LOCK_WAITING_KEY(R.string.lock_waiting_key),
    CONV_NOTHING_SENT(R.string.conv_nothing_sent),
    CONN_KEY_RECEIVED(R.string.conn_key_received),
    CONN_KEY_KEPT(R.string.conn_key_kept),
    CONN_KEY_NONE(R.string.conn_key_none),
    LOCK_TRY_AGAIN_IN(R.string.lock_try_again_in),
    LOCK_WRONG_PLAIN(R.string.lock_wrong_plain),
    LOCK_CANNOT_CHECK(R.string.lock_cannot_check),
    LOCK_PART_GONE(R.string.kh1b_gone_line),
    LOCK_WRONG_WAIT(R.string.lock_wrong_wait),
    LOCK_WRONG_TRIES_LEFT(R.string.lock_wrong_tries_left),
    LOCK_WRONG_TRY_LEFT(R.string.lock_wrong_try_left),
    /**
     * TIME_ONE_SECOND / TIME_SECONDS and TIME_ONE_MINUTE / TIME_MINUTES are the only time units
     * here; there is no hour or day constant in this group.
     */
    TIME_ONE_SECOND(R.string.time_one_second),
    TIME_SECONDS(R.string.time_seconds),
    TIME_ONE_MINUTE(R.string.time_one_minute),
    TIME_MINUTES(R.string.time_minutes),
    CT_DELETED(R.string.ct_deleted),
    CT_REMOVED(R.string.ct_removed),
    CT_ERR_OTHER(R.string.ct_err_other),
    CT_NAME_ERR(R.string.ct_name_err),
    /**
     * MEDIA_ is the last group, so a constant appended at the end lands here and takes the highest
     * ordinal. It also has to be appended to the array in all(), which is not built from this list
     * automatically.
     */
    MEDIA_ATTACH_DESC(R.string.media_attach_desc),
    MEDIA_SHORT_TIMER(R.string.media_short_timer),
    MEDIA_SEND(R.string.media_send),
    MEDIA_CANCEL(R.string.media_cancel),
    MEDIA_TO(R.string.media_to),
    MEDIA_CAPTION_HINT(R.string.media_caption_hint),
    MEDIA_PICTURE_DESC(R.string.media_picture_desc),
    MEDIA_PHOTO_DESC(R.string.media_photo_desc),
    MEDIA_SENDING_PCT(R.string.media_sending_pct),
    MEDIA_RECEIVING_PCT(R.string.media_receiving_pct),
    MEDIA_PREPARING(R.string.media_preparing),
    MEDIA_WAITING_REST(R.string.media_waiting_rest),
    MEDIA_NO_SPACE(R.string.media_no_space),
    MEDIA_NOT_SENT(R.string.media_not_sent),
    MEDIA_NOT_DELIVERED(R.string.media_not_delivered),
    MEDIA_TRY_AGAIN(R.string.media_try_again),
    MEDIA_REMOVE(R.string.media_remove),
    MEDIA_KEEP(R.string.media_keep),
    MEDIA_CLOSE(R.string.media_close),
    MEDIA_GOT_IT(R.string.media_got_it),
    MEDIA_CARD_GALLERY_BODY(R.string.media_card_gallery_body),
    MEDIA_CARD_GALLERY_CAMERA(R.string.media_card_gallery_camera),
    /**
     * The nine MEDIA_REFUSE_ constants, ending with MEDIA_REFUSE_OTHER, are distinct ids with no
     * shared fallback in the enum; a caller that needs a default must pick MEDIA_REFUSE_OTHER
     * itself.
     */
    MEDIA_REFUSE_RAW(R.string.media_refuse_raw),
    MEDIA_REFUSE_UNSUPPORTED(R.string.media_refuse_unsupported),
    MEDIA_REFUSE_TOO_BIG(R.string.media_refuse_too_big),
    MEDIA_REFUSE_CANNOT_PREPARE(R.string.media_refuse_cannot_prepare),
    MEDIA_REFUSE_TOO_MANY(R.string.media_refuse_too_many),
    MEDIA_REFUSE_NOT_ACCEPTED(R.string.media_refuse_not_accepted),
    MEDIA_REFUSE_NOT_READY(R.string.media_refuse_not_ready),
    MEDIA_REFUSE_STORAGE(R.string.media_refuse_storage),
    MEDIA_REFUSE_OTHER(R.string.media_refuse_other),
    MEDIA_UNSENT_TITLE(R.string.media_unsent_title),
    MEDIA_UNSENT_BODY(R.string.media_unsent_body),
    MEDIA_SETTINGS_TITLE(R.string.media_settings_title),
    MEDIA_SETTINGS_STORED(R.string.media_settings_stored),
    MEDIA_SETTINGS_REMOVE_ALL(R.string.media_settings_remove_all),
    MEDIA_REMOVE_ALL_TITLE(R.string.media_remove_all_title),
    MEDIA_REMOVE_ALL_BODY(R.string.media_remove_all_body),
    MEDIA_OPEN_FAILED(R.string.media_open_failed),
    /**
     * MEDIA_SIZE_MB, MEDIA_SIZE_KB and MEDIA_SIZE_NONE are three fixed ids; no unit conversion or
     * rounding happens in this enum.
     */
    MEDIA_SIZE_MB(R.string.media_size_mb),
    MEDIA_SIZE_KB(R.string.media_size_kb),
    MEDIA_SIZE_NONE(R.string.media_size_none),
    /**
     * The lone semicolon ends the constant list so the field, constructor and method can follow.
     * Java accepts the trailing comma on MEDIA_SIZE_NONE, so a new constant goes directly above
     * this line. Inserting one anywhere else shifts the ordinal() of every later constant and its
     * position in values().
     */
    ;

    // Android string resource id for this text.
    public final int resId;

    /**
     * Enum constructors are implicitly private, so only the constants above call this one. It
     * stores the id without any checks, so a zero id or two constants sharing an id would not be
     * caught here.
     */
    ConnKeyState(int resId) { this.resId = resId; }

    /**
     * Builds a new array on every call, so a caller can sort or overwrite the result without
     * affecting other callers or the constants. The list is written out by hand in declaration
     * order and is not derived from values(). A constant left out of it is missing from this
     * result while it still appears in values(), so the two must be kept in step whenever
     * constants are added, removed or moved.
     */
    public static final ConnKeyState[] all() { return new ConnKeyState[]{MSG_SENT, MSG_DELIVERED, MSG_READ, MSG_PENDING, MSG_WAIT_BUSY, MSG_WAIT_NOT_COLLECTED, MSG_WAIT_UNREACHABLE, MSG_WAIT_GRANT, MSG_WAIT_MAILBOX_GONE, MSG_HELD_FIRST_REPLY, MSG_HELD_GATE, MSG_HELD_STRICT, MSG_HELD_QUEUE, MSG_HELD_VALVE, MSG_EXPIRED, MSG_UNKNOWN, MSG_NOT_ACCEPTED, MSG_TOO_LONG, MSG_NOT_SENT, MSG_OUTBOX_BUSY, MSG_TRY_AGAIN, CONV_PQ, CONV_ENCRYPTED, CONV_NO_SESSION, CONV_KEYS_REFRESHED, CONV_TODAY, PLAIN, CHIP_HELD, ROW_HELD_LINE, ROW_NO_MESSAGES, ROW_IMAGE_SENT, ROW_PHOTO, ONCE_TAP, ONCE_SENT, KEY_CARD_CAPTION, KEY_CARD_RENEWED_TODAY, KEY_CARD_RENEWED, KEY_CARD_ADDED, KEY_CARD_LINE, PQ_REFRESH_LABEL, ADD_ERR_INVALID, ADD_ERR_OWN, ADD_ERR_ALREADY, ADD_ERR_NETWORK, ADD_ERR_OTHER, REQ_ENTRY, REQ_ENTRY_COUNT, REQ_WANTS, REQ_WROTE, REQ_KEY, REQ_VIA_GHOST_ID, REQ_VIA_QR_OR_LINK, REQ_VIA_QR, REQ_VIA_CODE, REQ_VIA_INVITATION, REQ_UP_TO, REQ_LEFT_DAYS_HOURS, REQ_LEFT_DAY_HOURS, REQ_LEFT_HOURS_MINUTES, REQ_LEFT_HOUR_MINUTES, REQ_LEFT_MINUTES, REQ_LEFT_MINUTE, REQ_LEFT_UNDER_MINUTE, DS2_REQ_LEFT_DAYS_HOURS, DS2_REQ_LEFT_DAY_HOURS, DS2_REQ_LEFT_HOURS_MINUTES, DS2_REQ_LEFT_HOUR_MINUTES, DS2_REQ_LEFT_MINUTES, DS2_REQ_LEFT_MINUTE, DS2_REQ_LEFT_UNDER_MINUTE, REQ_ERR_GONE, REQ_ERR_EXPIRED, REQ_ERR_NOT_ADDED, REQ_ERR_OTHER, REQ_ACCEPTED, WAIT_LINE, WAIT_ENDED, WAIT_BODY, WAIT_ENDED_BODY, WAIT_CANCELLED, WAIT_CANCELLED_BODY, WAIT_ALREADY_ACCEPTED, WAIT_DAYS_LEFT, WAIT_DAY_LEFT, WAIT_LESS_THAN_A_DAY_LEFT, YOU_LICENCE_VALID_UNTIL, YOU_LICENCE_ENDED, YOU_LICENCE_NO_DATE, YOU_LICENCE_CARD_VALID, YOU_BACKGROUND_TITLE, YOU_CHIP_ON, YOU_CHIP_OFF, WAIT_CANCEL_REQUEST, WAIT_CHIP_SENT, WAIT_CHIP_CANCELLED, WAIT_CHIP_ENDED, CHATS_REQUESTS_COUNT, CHATS_STRIP_ONE, CHATS_STRIP_MANY, CHATS_REQUESTS_OF, PQ_REFRESH_TODAY, PQ_REFRESH_NONE, ADD_ID_SENT, ADD_ID_PENDING, ADD_QR_GOOD_UNTIL, ADD_CODE_WAITING, ADD_CODE_AWAITING, ADD_CODE_SENT, ADD_CODE_DONE, ADD_WAITING_FOR, ADD_ERR_BAD_ID, ADD_ERR_OWN_ID, ADD_ERR_STILL_WAITING, ADD_ERR_BAD_INTRO, ADD_ERR_NO_DIRECTORY, ADD_ERR_NOT_FOUND, ADD_ERR_EXPIRED, ADD_ERR_USED, ADD_ERR_TAMPERED, ADD_ERR_WRONG_CODE, ADD_ERR_MALFORMED, ADD_ERR_BUSY, ADD_ERR_NOT_ADDED, ADD_ERR_CODE_NOT_FOUND, ADD_ERR_CODE_ENDED, ADD_ERR_CODE_ALREADY, CONN_JUST_NOW, CONN_DURATION_MIN, CONN_DURATION_H_MIN, CONN_DATA_DETAIL, CONN_SEC_CONNECTION, CONN_SEC_MESSAGE, CONN_SEC_CONNECTION_SUB, CONN_SEC_MESSAGE_SUB, CONN_CHIP_UP, CONN_CHIP_MAKING, CONN_CHIP_LOST, CONN_CHIP_KINDS, CONN_CHIP_KINDS_FRESH, CONN_CHIP_KINDS_WAITING, CONN_ROW_NODE, CONN_TECH_NONE, CONN_ROW_TUNNEL_KEY, CONN_ROW_SESSIONS, CONN_ROW_DAILY, CONN_ROW_CHAT, CONN_ROW_MESSAGE, CONN_ROW_CALL, CONN_RULE_NODE, CONN_RULE_TUNNEL_N, CONN_RULE_PLAIN, CONN_RULE_SESSIONS, CONN_RULE_DAILY_DAY, CONN_RULE_DAILY_HOURS, CONN_RULE_CHAT, CONN_RULE_MESSAGE, CONN_RULE_CALL, CONN_OFF_TUNNEL_WAIT, CONN_OFF_WAIT, CONN_VALUE_LAST, CONN_VALUE_LAST_YESTERDAY, CONN_VALUE_LAST_DAYS, CONN_VALUE_NONE_YET, CONN_VALUE_UNKNOWN, CONN_VALUE_UNKNOWN_SPOKEN, CONN_VALUE_SINCE, CONN_DOWN_NO_NETWORK, CONN_DOWN_NODE, CONN_DOWN_RESET, CONN_DOWN_RECONNECTING, CONN_RULE_DOWN_SINCE, CONN_VALUE_MESSAGE_ONE, CONN_VALUE_MESSAGES, CONN_VALUE_CHAT_LAST, CONN_VALUE_CHAT_LAST_YESTERDAY, CONN_VALUE_CHAT_LAST_DAYS, CONN_VALUE_SEEN_ONE, CONN_VALUE_SEEN_N, CONN_VALUE_JOIN, CONN_VALUE_JOIN_SPOKEN, CONN_GROUP_RENEW, CONN_TIMELINE_CAPTION, CONN_SHOW_DETAILS, CONN_DESC_ROW, CONN_DESC_PAIR, HALO_LEG_KEY, HALO_LEG_SESSIONS, HALO_LEG_DAILY, HALO_LEG_CHAT, HALO_LEG_MESSAGES, HALO_LEG_CALLS, ENC_CAP_CONNECTION, ENC_CAP_MESSAGES, HALO_LABEL_NOW, HALO_LABEL_1_5, HALO_LABEL_3, HALO_LABEL_4_5, HALO_SHOW_KEY, HALO_SHOW_SESSIONS, HALO_SHOW_DAILY, HALO_SHOW_CHAT, HALO_SHOW_MESSAGES, HALO_SHOW_CALLS, HALO_CHIP, HALO_DESC_HEAD, HALO_DESC_KEYS_ONE, HALO_DESC_KEYS_N, HALO_DESC_SESSIONS_ONE, HALO_DESC_SESSIONS_N, HALO_DESC_CALLS_ONE, HALO_DESC_CALLS_N, HALO_DESC_MESSAGES_ONE, HALO_DESC_MESSAGES_N, HALO_DESC_SINCE, HALO_DESC_NONE, HALO_DESC_UNKNOWN, HALO_WINDOW_SHORT, HALO_WINDOW_SPOKEN, HALO_CHIP_WINDOW, HALO_SHOW_WINDOW, HALO_DESC_RINGS, LOCK_UNLOCK, LOCK_WAITING_KEY, CONV_NOTHING_SENT, CONN_KEY_RECEIVED, CONN_KEY_KEPT, CONN_KEY_NONE, LOCK_TRY_AGAIN_IN, LOCK_WRONG_PLAIN, LOCK_CANNOT_CHECK, LOCK_PART_GONE, LOCK_WRONG_WAIT, LOCK_WRONG_TRIES_LEFT, LOCK_WRONG_TRY_LEFT, TIME_ONE_SECOND, TIME_SECONDS, TIME_ONE_MINUTE, TIME_MINUTES, CT_DELETED, CT_REMOVED, CT_ERR_OTHER, CT_NAME_ERR, MEDIA_ATTACH_DESC, MEDIA_SHORT_TIMER, MEDIA_SEND, MEDIA_CANCEL, MEDIA_TO, MEDIA_CAPTION_HINT, MEDIA_PICTURE_DESC, MEDIA_PHOTO_DESC, MEDIA_SENDING_PCT, MEDIA_RECEIVING_PCT, MEDIA_PREPARING, MEDIA_WAITING_REST, MEDIA_NO_SPACE, MEDIA_NOT_SENT, MEDIA_NOT_DELIVERED, MEDIA_TRY_AGAIN, MEDIA_REMOVE, MEDIA_KEEP, MEDIA_CLOSE, MEDIA_GOT_IT, MEDIA_CARD_GALLERY_BODY, MEDIA_CARD_GALLERY_CAMERA, MEDIA_REFUSE_RAW, MEDIA_REFUSE_UNSUPPORTED, MEDIA_REFUSE_TOO_BIG, MEDIA_REFUSE_CANNOT_PREPARE, MEDIA_REFUSE_TOO_MANY, MEDIA_REFUSE_NOT_ACCEPTED, MEDIA_REFUSE_NOT_READY, MEDIA_REFUSE_STORAGE, MEDIA_REFUSE_OTHER, MEDIA_UNSENT_TITLE, MEDIA_UNSENT_BODY, MEDIA_SETTINGS_TITLE, MEDIA_SETTINGS_STORED, MEDIA_SETTINGS_REMOVE_ALL, MEDIA_REMOVE_ALL_TITLE, MEDIA_REMOVE_ALL_BODY, MEDIA_OPEN_FAILED, MEDIA_SIZE_MB, MEDIA_SIZE_KB, MEDIA_SIZE_NONE }; }
}
