/*
 * Holds the settings of one guide overlay (the target to highlight, offsets and padding, mask
 * color and alpha, highlight shape and dismiss behavior) and carries them across a Parcel.
 * writeToParcel and the CREATOR's readConfiguration must write and read the same 20 values in the
 * same order: 15 ints and 5 bytes. Any field added to one side must be added to the other at the
 * same position. targetView, visible, showArrow, anchorX and anchorY are not parceled, so after a
 * restore they hold their initializer values: null, false, false, -1 and -1.
 */
package com.sylarel.enplus.ui.common.guide;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * 新手引导配置类
 */
class Configuration implements Parcelable {

    /**
     * A View cannot be written to a Parcel, so after a restore this is null and only targetViewId
     * still identifies the target.
     */
    View targetView = null;                 // 基准View
    boolean visible;                        // 当前遮罩是否可见
    int offsetLeft = 0;                     // 偏移量左
    int offsetTop = 0;                      // 偏移量上
    int offsetRight = 0;                    // 偏移量右
    int offsetBottom = 0;                   // 偏移量下
    int padding = 0;                        // targetView边缘和引导layout之间的padding
    int maskAlpha = 255;                    // 遮罩透明度
    int width = -1;                         // 引导layout宽
    int height = -1;                        // 引导layout高
    int gravity = 0;                        // 引导layout位置
    int arrowOffset = 0;                    // 指示器偏移量
    /**
     * This holds a color resource ID, not an ARGB value, and the Parcel stores that ID as it is.
     */
    int maskColor = android.R.color.black;  // 遮罩颜色
    boolean clickOutsideDismiss = true;     // 点击除引导layout的view是否消失
    boolean fullScreen = false;             // 是否全屏绘制
    boolean showArrow = false;              // 指示器
    int anchorX = -1;                       // 锚点x
    int anchorY = -1;                       // 锚点y
    int targetViewId = -1;                  // 基准View的id（未给targetView时使用）
    int corner = 0;                         // 高亮区域的圆角
    int graphStyle = 0;                     // 高亮区域的形状：0 圆角矩形，1 圆形
    boolean overlayTarget = false;          // 遮罩是否也盖住高亮区域
    boolean outsideTouchable = false;       // 遮罩外的触摸是否传给下面的页面
    boolean autoDismiss = true;             // 点击遮罩是否关闭
    int exitAnimationId = -1;               // 关闭时的动画

    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel source) {
            // Delegates to readConfiguration, which starts from a new Configuration so that
            // unparceled fields keep their initializer defaults.
            return readConfiguration(source);
        }

        @Override
        public Configuration[] newArray(int size) {
            return newConfigurationArray(size);
        }

        // Reads the values in exactly the order writeToParcel writes them. Reading width before
        // maskAlpha, for example, would put the alpha into the width.
        public Configuration readConfiguration(Parcel source) {
            Configuration configuration = new Configuration();
            configuration.maskAlpha = source.readInt();
            configuration.width = source.readInt();
            configuration.height = source.readInt();
            configuration.maskColor = source.readInt();
            configuration.gravity = source.readInt();
            configuration.offsetLeft = source.readInt();
            configuration.offsetTop = source.readInt();
            configuration.offsetRight = source.readInt();
            configuration.offsetBottom = source.readInt();
            configuration.padding = source.readInt();
            configuration.arrowOffset = source.readInt();
            // Each boolean travels as one byte. Only 1 reads back as true, which matches
            // writeToParcel writing 1 or 0.
            configuration.clickOutsideDismiss = source.readByte() == 1;
            configuration.fullScreen = source.readByte() == 1;
            configuration.targetViewId = source.readInt();
            configuration.corner = source.readInt();
            configuration.graphStyle = source.readInt();
            configuration.overlayTarget = source.readByte() == 1;
            configuration.outsideTouchable = source.readByte() == 1;
            configuration.autoDismiss = source.readByte() == 1;
            configuration.exitAnimationId = source.readInt();
            return configuration;
        }

        public Configuration[] newConfigurationArray(int size) {
            return new Configuration[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror readConfiguration exactly. Swapping width and height on only
        // one side would restore the two values swapped.
        dest.writeInt(maskAlpha);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(maskColor);
        dest.writeInt(gravity);
        dest.writeInt(offsetLeft);
        dest.writeInt(offsetTop);
        dest.writeInt(offsetRight);
        dest.writeInt(offsetBottom);
        dest.writeInt(padding);
        dest.writeInt(arrowOffset);
        dest.writeByte((byte) (clickOutsideDismiss ? 1 : 0));
        dest.writeByte((byte) (fullScreen ? 1 : 0));
        dest.writeInt(targetViewId);
        dest.writeInt(corner);
        dest.writeInt(graphStyle);
        dest.writeByte((byte) (overlayTarget ? 1 : 0));
        dest.writeByte((byte) (outsideTouchable ? 1 : 0));
        dest.writeByte((byte) (autoDismiss ? 1 : 0));
        // exitAnimationId is the last value on both sides. Stopping early or writing extra values
        // would shift anything read after this object in the same Parcel.
        dest.writeInt(exitAnimationId);
    }
}
