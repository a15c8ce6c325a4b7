/*
 * Orders integer indices for sorting, where rank[i] and ends[i] give the start and exclusive end
 * of index i's slice of the shared text.
 */
package app.core;

import kotlin.jvm.functions.Function2;

// 比较两个下标各自区间 [rank, ends) 内的字节序列，按无符号字节逐位比较，前缀相同时较短者在前
public final class SuffixComparator implements Function2 {
    public final Object rank;
    public final Object ends;
    public final Object text;

    public SuffixComparator(Object rank, Object ends, Object text) {
        this.rank = rank;
        this.ends = ends;
        this.text = text;
    }

    @Override
    public Object invoke(Object a, Object b) {
        int[] rank = (int[]) this.rank;
        int[] ends = (int[]) this.ends;
        byte[] text = (byte[]) this.text;
        // a and b must be boxed Integers, and the fields must be int[], int[] and byte[], or these
        // casts throw.
        int pa = (Integer) a, pb = (Integer) b;
        int ra = rank[pa], rb = rank[pb];
        while (ra < ends[pa] && rb < ends[pb]) {
            int d = (text[ra] & 0xFF) - (text[rb] & 0xFF);
            if (d != 0) return d;
            ra++;
            rb++;
        }
        // For example, slices "ab" and "abc" match for two bytes, then this returns 0 - 1 = -1.
        return (ends[pa] - ra) - (ends[pb] - rb);
    }
}
