/*
 * Holds a crop rectangle over a YUV frame and reads its luminance bytes, optionally mirroring the
 * crop left to right at construction.
 */
package com.sylarel.enplus.frame.zxingbar.bitmap;

/**
 * YUV 预览数据中一块矩形区域的亮度（灰度）数据
 */
public final class PlanarYuvSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    public PlanarYuvSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height, boolean reverseHorizontal) {
        // Rejects a crop whose right or bottom edge passes the frame, before anything is stored.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        // Mirroring swaps bytes inside the passed array itself, so the caller's frame is changed.
        if (reverseHorizontal) {
            reverseHorizontal();
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** 区域内每个像素的 ARGB 灰度值 */
    public int[] getGreyscalePixels() {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int inputOffset = (y + top) * dataWidth + left;
            for (int x = 0; x < width; x++) {
                // & 0xff turns the signed byte into 0..255, and multiplying by 0x010101 copies it
                // into red, green and blue, so 0x80 becomes 0xFF808080.
                int grey = yuvData[inputOffset + x] & 0xff;
                pixels[y * width + x] = 0xFF000000 | (grey * 0x00010101);
            }
        }
        return pixels;
    }

    private void reverseHorizontal() {
        for (int y = 0, rowStart = top * dataWidth + left; y < height; y++, rowStart += dataWidth) {
            // For width 5 the swaps are 0 with 4 and 1 with 3; the middle pixel stays in place.
            int middle = rowStart + width / 2;
            for (int x1 = rowStart, x2 = rowStart + width - 1; x1 < middle; x1++, x2--) {
                byte temp = yuvData[x1];
                yuvData[x1] = yuvData[x2];
                yuvData[x2] = temp;
            }
        }
    }
}
