package com.sylarel.enplus;

/**
 * 自定义控件的属性数组（代替 R.styleable 中的对应数组），定义见 res/values/core_values.xml 的 declare-styleable；
 * 数组中属性的顺序即控件读取时使用的下标
 */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class Styleables {
        /** 0 左内边距/菜单半径 1 右内边距/子项大小 2 下内边距/扫过角度 3 上内边距/起始角度 4 右外边距 5 左外边距 6 下外边距 7 上外边距 */
        public static final int[] operaView = R.styleable.operaView;
        /** 0 距底部距离（dp） */
        public static final int[] moveView = R.styleable.moveView;
        /** 0 是否隐藏"最近"项 */
        public static final int[] sideBar = R.styleable.sideBar;
        /** 0 最多行数 1 展开文字 2 收起文字 3 文字颜色（皮肤颜色名） 4 文字大小 */
        public static final int[] ClickShowMoreLayout = R.styleable.ClickShowMoreLayout;
        /** 0 文字大小 1 高亮颜色 2 名字颜色（皮肤颜色名） */
        public static final int[] CommentView = R.styleable.CommentView;
    }

    public static final class Styleable {
        public static final int[] operaView = R.styleable.operaView;
    }

    public static final class styleable {
        /** 0 文字颜色 1 按下颜色 2 链接颜色（皮肤颜色名） 3 文字大小 4 图标 5 是否显示分割线 */
        public static final int[] PraiseView = R.styleable.PraiseView;
        public static final int[] CommentView = R.styleable.CommentView;
    }
}
