/*
 * Picks the view holder class for a chat message and keeps a registry that maps attachment classes
 * to view holder classes. The static block fills the registry with seven attachment types and sets
 * the tip holder when the class loads. getViewHolderByType does not consult the registry. It
 * switches on the message's type string and inspects the custom attachment only for type 100. The
 * registry's size feeds getViewTypeCount, and getSuperClass returns an attachment class's nearest
 * parent class or direct interface that is itself a MsgAttachment.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderAVChat;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderAudio;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderBase;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderFile;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderLocation;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderNotification;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderPicture;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderShare;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderSticker;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderText;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderTip;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderUnknown;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderVideo;
import com.sylarel.enplus.ui.chat.ui.pub.session.CustomAttachment;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;

import java.util.HashMap;

/**
 * 消息ViewHolder管理器
 */
public class MsgViewHolderFactory {
    /**
     * Shared static map; registering the same attachment class again replaces the earlier holder.
     */
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    /**
     * Holder class for tip messages, set once by the static block.
     */
    private static Class<? extends MsgViewHolderBase> tipMsgViewHolder;

    /**
     * 注册消息ViewHolder
     *
     * @param attach
     * @param viewHolder
     */
    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /**
     * 注册全局的Tip消息ViewHolder
     *
     * @param tipMsgViewHolder
     */
    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> tipMsgViewHolder) {
        MsgViewHolderFactory.tipMsgViewHolder = tipMsgViewHolder;
    }

    /**
     * 获取消息对应的ViewHolder
     *
     * @param eMessage
     * @return
     */
    public static Class<? extends MsgViewHolderBase> getViewHolderByType(EnMessage eMessage) {
        Class<? extends MsgViewHolderBase> viewHolderType;
        // A null message maps to the unknown holder instead of failing on getType.
        if (eMessage == null) {
            viewHolderType = MsgViewHolderUnknown.class;
        } else {
            // getType must not return null, since a switch on a null String throws
            // NullPointerException; unlisted values fall to the unknown holder.
            switch (eMessage.getType()) {
                case "0":
                    viewHolderType = MsgViewHolderText.class;
                    break;
                case "1":
                    viewHolderType = MsgViewHolderPicture.class;
                    break;
                case "2":
                    viewHolderType = MsgViewHolderAudio.class;
                    break;
                case "3":
                    viewHolderType = MsgViewHolderVideo.class;
                    break;
                case "4":
                    viewHolderType = MsgViewHolderLocation.class;
                    break;
                case "5":
                    viewHolderType = MsgViewHolderNotification.class;
                    break;
                case "6":
                    viewHolderType = MsgViewHolderFile.class;
                    break;
                case "7":
                    viewHolderType = MsgViewHolderAVChat.class;
                    break;
                case "10":
                    viewHolderType = MsgViewHolderTip.class;
                    break;
                case "100":
                    //自定义消息
                    viewHolderType = MsgViewHolderUnknown.class;
                    // Only a message that carries its IMMessage can be inspected, and the cast
                    // expects type 100 to carry a CustomAttachment; attachment types other than 3
                    // and 1000 stay unknown.
                    if (eMessage.isHasIMMessage()) {
                        CustomAttachment attachment = (CustomAttachment) eMessage.getImMessage().getAttachment();
                        if (attachment != null) {
                            if (attachment.getType() == 3) { //表情消息
                                viewHolderType = MsgViewHolderSticker.class;
                            } else if(attachment.getType()==1000){
                                viewHolderType=MsgViewHolderShare.class;
                            }
                        }
                    }
                    break;
                default:
                    viewHolderType = MsgViewHolderUnknown.class;
            }
        }
        return viewHolderType;
    }

    public static int getViewTypeCount() {
        // With the seven registrations from the static block, this returns 9.
        return viewHolders.size() + 2;
    }

    //获取 MsgAttachment 类的父类或实现的 MsgAttachment 接口
    public static Class<? extends MsgAttachment> getSuperClass(Class<? extends MsgAttachment> c) {
        // The unchecked cast is guarded by the isAssignableFrom test below before the value is
        // returned.
        Class<? extends MsgAttachment> superClass = (Class<? extends MsgAttachment>) c.getSuperclass();
        // For an interface, getSuperclass returns null, and for a class that extends Object the
        // parent fails the check, so both cases fall through to the interfaces.
        if (superClass != null && MsgAttachment.class.isAssignableFrom(superClass)) {  //父类加校验 必须是 MsgAttachment 的实现类
            return superClass;
        } else {
            // support interface
            Class<?>[] intfs = c.getInterfaces();
            // Only interfaces declared directly on c are checked, in declaration order, and the
            // first one that is a MsgAttachment wins.
            for (Class<?> r : intfs) {
                if (MsgAttachment.class.isAssignableFrom(r)) {
                    return (Class<? extends MsgAttachment>) r;
                }
            }
        }

        // Returns null when neither the parent nor any direct interface is a MsgAttachment.
        return null;
    }

    //MsgViewHolderFactory 静态构造
    static {
        //将所有类型 放在map 中
        //注册多媒体消息模板
        register(ImageAttachment.class, MsgViewHolderPicture.class);
        // These run when the class loads, so the registry is filled before any static method here
        // is used.
        register(AudioAttachment.class, MsgViewHolderAudio.class);
        register(VideoAttachment.class, MsgViewHolderVideo.class);
        register(AVChatAttachment.class, MsgViewHolderAVChat.class);
        register(FileAttachment.class, MsgViewHolderFile.class);
        register(LocationAttachment.class, MsgViewHolderLocation.class);
        register(NotificationAttachment.class, MsgViewHolderNotification.class);

        //注册提示消息模板
        registerTipMsgViewHolder(MsgViewHolderTip.class);
    }

}
