// Stands in for protobuf-lite's com.google.protobuf.RopeByteString: a ByteString made of two
// halves, balanced when its length reaches the Fibonacci minimum for its tree depth.
package com.google.protobuf;

import java.util.ArrayList;
import java.util.List;

public final class RopeByteString extends ByteString {
    // minLengthByDepth[d] is the shortest length a balanced rope of depth d may have: the
    // Fibonacci numbers 1, 1, 2, 3, 5, ... up to the int range, then Integer.MAX_VALUE.
    public static final int[] minLengthByDepth;

    static {
        List<Integer> lengths = new ArrayList<>();
        int f1 = 1;
        int f2 = 1;
        while (f1 > 0) {
            lengths.add(f1);
            int next = f1 + f2;
            f1 = f2;
            f2 = next;
        }
        lengths.add(Integer.MAX_VALUE);
        minLengthByDepth = new int[lengths.size()];
        for (int i = 0; i < minLengthByDepth.length; i++) {
            minLengthByDepth[i] = lengths.get(i);
        }
    }

    public final ByteString left;
    public final ByteString right;
    public final int totalLength;
    private final int leftLength;
    private final int treeDepth;

    /**
     * Public here, and it never rebalances; the library builds ropes only through
     * ByteString.concat, which rebalances deep trees.
     */
    public RopeByteString(ByteString left, ByteString right) {
        this.left = left;
        this.right = right;
        this.leftLength = left.size();
        this.totalLength = leftLength + right.size();
        this.treeDepth = Math.max(left.getTreeDepth(), right.getTreeDepth()) + 1;
    }

    public static int minLength(int depth) {
        if (depth >= minLengthByDepth.length) {
            return Integer.MAX_VALUE;
        }
        return minLengthByDepth[depth];
    }

    @Override
    public int size() {
        return totalLength;
    }

    @Override
    public boolean isBalanced() {
        return totalLength >= minLength(treeDepth);
    }

    @Override
    public int getTreeDepth() {
        return treeDepth;
    }

    @Override
    public void copyTo(byte[] target, int offset) {
        left.copyTo(target, offset);
        right.copyTo(target, offset + leftLength);
    }
}
