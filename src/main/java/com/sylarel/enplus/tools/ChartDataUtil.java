/*
 * Converts lists of strings, integers and floats into arrays of the same length and order for
 * chart code.
 */
package com.sylarel.enplus.tools;

import java.util.List;

/**
 * 图表数据转换：List 转数组
 */
public final class ChartDataUtil {

    private ChartDataUtil() {
    }

    public static String[] toStringArray(List<String> list) {
        // Passing an array of exactly the list's size lets toArray fill it directly.
        return list.toArray(new String[list.size()]);
    }

    public static int[] toIntArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            // Each element is unboxed, so the list must not contain null.
            array[i] = list.get(i);
        }
        return array;
    }

    public static float[] toFloatArray(List<Float> list) {
        float[] array = new float[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
