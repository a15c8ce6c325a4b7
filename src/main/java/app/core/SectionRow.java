/*
 * Immutable value row holding an id, four TextMessage texts, three flags, an optional Timeline and
 * ShapeKind details, and a headingBefore flag. equals, hashCode and toString all walk the eleven
 * fields in declaration order. Two rows built from the same arguments therefore compare equal and
 * hash alike, so lists of rows can be compared by value.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class SectionRow {
   public final NotifyCategory id;
   public final TextMessage title;
   public final TextMessage rule;
   public final boolean ruleWaiting;
   public final TextMessage value;
   public final TextMessage valueSpoken;
   public final boolean last;
   public final boolean dim;
   public final Timeline timeline;
   public final ShapeKind details;
   public final boolean headingBefore;

   public SectionRow(
      NotifyCategory id,
      TextMessage title,
      TextMessage rule,
      boolean ruleWaiting,
      TextMessage value,
      TextMessage valueSpoken,
      boolean last,
      boolean dim,
      Timeline timeline,
      ShapeKind details,
      boolean headingBefore
   ) {
      this.id = id;
      this.title = title;
      this.rule = rule;
      this.ruleWaiting = ruleWaiting;
      this.value = value;
      this.valueSpoken = valueSpoken;
      this.last = last;
      this.dim = dim;
      this.timeline = timeline;
      this.details = details;
      this.headingBefore = headingBefore;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SectionRow)) {
         return false;
      } else {
         SectionRow that = (SectionRow)other;
         // id and details are compared by reference with !=, not equals; title, rule, value and
         // valueSpoken use equals, so they must be non-null in this row.
         if (this.id != that.id) {
            return false;
         } else if (!this.title.equals(that.title)) {
            return false;
         } else if (!this.rule.equals(that.rule)) {
            return false;
         } else if (this.ruleWaiting != that.ruleWaiting) {
            return false;
         } else if (!this.value.equals(that.value)) {
            return false;
         } else if (!this.valueSpoken.equals(that.valueSpoken)) {
            return false;
         } else if (this.last != that.last) {
            return false;
         } else if (this.dim != that.dim) {
            return false;
         } else if (!Intrinsics.areEqual(this.timeline, that.timeline)) {
            return false;
         } else if (this.details != that.details) {
            return false;
         } else if (this.headingBefore != that.headingBefore) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // id, title, rule, value and valueSpoken are hashed without a null check, so a row with any
      // of them null throws here; timeline and details contribute 0 when null.
      int idHash = this.id.hashCode();
      int titleHash = this.title.hashCode();
      int ruleHash = this.rule.hashCode();
      int ruleWaitingHash = Boolean.hashCode(this.ruleWaiting);
      int valueHash = this.value.hashCode();
      int valueSpokenHash = this.valueSpoken.hashCode();
      int lastHash = Boolean.hashCode(this.last);
      int dimHash = Boolean.hashCode(this.dim);
      Timeline timeline = this.timeline;
      int timelineHash;
      if (timeline == null) {
         timelineHash = 0;
      } else {
         timelineHash = timeline.hashCode();
      }

      ShapeKind details = this.details;
      int detailsHash;
      if (details == null) {
         detailsHash = 0;
      } else {
         detailsHash = details.hashCode();
      }

      // Each step multiplies the running hash by 31 and adds the next field, so field order
      // affects the result; for example, idHash is multiplied by 31 ten times, once for each
      // following field.
      return (((((((((idHash * 31 + titleHash) * 31 + ruleHash) * 31 + ruleWaitingHash) * 31 + valueHash) * 31 + valueSpokenHash) * 31
                        + lastHash) * 31 + dimHash) * 31 + timelineHash) * 31 + detailsHash) * 31
         + Boolean.hashCode(this.headingBefore);
   }

   @Override
   public String toString() {
      // Builds SectionRow(field=value, ...) in declaration order; a null timeline or details is
      // appended as the text null.
      StringBuilder builder = new StringBuilder();
      builder.append("SectionRow(id=");
      builder.append(this.id);
      builder.append(", title=");
      builder.append(this.title);
      builder.append(", rule=");
      builder.append(this.rule);
      builder.append(", ruleWaiting=");
      builder.append(this.ruleWaiting);
      builder.append(", value=");
      builder.append(this.value);
      builder.append(", valueSpoken=");
      builder.append(this.valueSpoken);
      builder.append(", last=");
      builder.append(this.last);
      builder.append(", dim=");
      builder.append(this.dim);
      builder.append(", timeline=");
      builder.append(this.timeline);
      builder.append(", details=");
      builder.append(this.details);
      builder.append(", headingBefore=");
      builder.append(this.headingBefore);
      builder.append(")");
      return builder.toString();
   }
}
