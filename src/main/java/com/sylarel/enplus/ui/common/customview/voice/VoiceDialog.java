/*
 * Runs a full-screen voice conversation. Tapping the microphone image stops speech playback and
 * starts recognition through LatHelper, which reports volume, end of speech and results back
 * through the VoiceListener methods. Each recognised result is appended to the shared list and
 * passed to VoiceMenuHandler to produce a reply. The reply is spoken by TtsHelper and appended
 * when marked playable; replies can also come back later through asynDealVoiceResult. Once a
 * dismiss listener is set, dismissing releases both speech helpers and sets a flag, so the next
 * showDialog builds new ones before showing.
 */
package com.sylarel.enplus.ui.common.customview.voice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.xfvoice.LatHelper;
import com.sylarel.enplus.frame.xfvoice.TtsHelper;
import com.sylarel.enplus.frame.xfvoice.VoiceListener;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.voice.voiceline.VoiceLineView;
import com.sylarel.enplus.ui.main.callback.VoiceCallback;
import com.sylarel.enplus.ui.main.bean.VoiceResult;
import com.sylarel.enplus.ui.main.tools.VoiceMenuHandler;

import java.util.ArrayList;
import java.util.List;

public class VoiceDialog extends Dialog implements View.OnClickListener , VoiceListener , VoiceMenuHandler.VoiceResultListener {

    private ImageView voiceImage ;
    private VoiceLineView voiceLine ;
    private RecyclerView conversationRecy ;

    private LatHelper latHelper ;
    private TtsHelper ttsHelper ;
    private VoiceMenuHandler voiceHelper ;

    private VoiceAdapter mAdapter ;
    private List<VoiceResult> mDatas ;

    private VoiceCallback voiceResultListener ;
    private BaseActivity mActivity;
    /**
     * Set by the dismiss wrapper after releasing the helpers; showDialog reads it to know it must
     * create fresh helpers.
     */
    private boolean helpersReleased ;



    public VoiceDialog(@NonNull BaseActivity activity){
        super(activity, R.style.BaseDialog);
        mActivity = activity;
        latHelper = new LatHelper(SessionHolder.context);
        ttsHelper = new TtsHelper(SessionHolder.context) ;
        voiceHelper = new VoiceMenuHandler();
        // Registers this dialog as the handler's result listener, which is how asynDealVoiceResult
        // gets called.
        voiceHelper.setResultListener(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initData must come after initView because it uses conversationRecy, which initView looks
        // up.
        initData();
    }

    private void initView(){
        View view = LayoutInflater.from(SessionHolder.context).inflate(R.layout.dialog_voice_layout,null);
        RelativeLayout layout = view.findViewById(R.id.root_layout);
        // An alpha of 200 out of 255 leaves the background about 78% opaque over the activity.
        layout.getBackground().setAlpha(200) ;
        setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        voiceImage = view.findViewById(R.id.voice_image);
        voiceLine = view.findViewById(R.id.voice_line);
        conversationRecy = view.findViewById(R.id.conversation_recy);

        voiceImage.setOnClickListener(this);
    }

    private void initData(){

        mDatas = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(SessionHolder.context);
        conversationRecy.setLayoutManager(manager);
        // The adapter shares mDatas, so each later add to mDatas must be followed by a notify call
        // before the rows change.
        mAdapter = new VoiceAdapter(SessionHolder.context,mDatas);
        conversationRecy.setAdapter(mAdapter);

        // latHelper already exists from the constructor, so its listener can be set here on first
        // creation.
        latHelper.setListener(this);
    }

    public void showDialog(){
        // On the first call onCreate has not run yet, so mDatas and mAdapter are still null and
        // clearing is skipped. Later calls empty the previous conversation.
        if (mDatas!=null){
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Helpers released on dismiss are not reused; new ones are built and given this listener
        // again.
        if (helpersReleased){
            latHelper = new LatHelper(SessionHolder.context);
            ttsHelper = new TtsHelper(SessionHolder.context) ;
            latHelper.setListener(this);
            helpersReleased = false;
        }
        show();
    }

    @Override
    public void setOnDismissListener(@Nullable final OnDismissListener listener) {
        // The caller's listener is wrapped so the helpers are always released and flagged before
        // it runs; passing null still installs the release step.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (latHelper!=null)
                    latHelper.release();
                if (ttsHelper!=null)
                    ttsHelper.release();
                helpersReleased = true;
                if (listener!=null)
                    listener.onDismiss(dialog);
            }
        });
    }

    @Override
    public void onResult (VoiceResult result) {

        // The user's utterance is added before the reply so it sits above it. latResultDeal then
        // notifies the adapter once for both rows.
        mDatas.add(result);
        VoiceResult reply = voiceHelper.dispatchVoiceResult(mActivity,voiceResultListener,result);
        latResultDeal(reply,true);
    }

    /**
     * Hands the result to TTS as the current result, even when it is null. It speaks the result,
     * and appends it if isAdd, only when the result is marked playable. With isAdd it refreshes
     * the list and scrolls to the last row; with isAdd false the list is left untouched.
     */
    public void latResultDeal(VoiceResult result, boolean isAdd){
        ttsHelper.setVoiceResult(result);
        if (result!=null && result.isPlayVoice()){
            ttsHelper.speakCurrent();
            if (isAdd)
                mDatas.add(result);
        }
        if (isAdd){
            mAdapter.notifyDataSetChanged();
            if (mDatas!=null && mDatas.size()>0){
                conversationRecy.smoothScrollToPosition(mDatas.size()-1);
            }
        }
    }

    @Override
    public void onEndSpeech () {
        voiceLine.setVisibility(View.GONE);
        voiceImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVolumeChanged (int volume) {
        // Caps the level at 30 before drawing, so 45 becomes 30 while 12 passes through unchanged.
        volume = volume>30?30:volume;
       voiceLine.setVolume(volume) ;
    }


    public void setVoiceResultListener(VoiceCallback voiceResultListener) {
        this.voiceResultListener = voiceResultListener;
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()){
            case R.id.voice_image :
                voiceImage.setVisibility(View.GONE);
                voiceLine.setVisibility(View.VISIBLE);
                // Playback stops before listening starts. The result last given to latResultDeal,
                // possibly null, is then passed to startListening.
                ttsHelper.stop();
                latHelper.startListening(ttsHelper.getVoiceResult());
                break;
            default:
                break;
        }
    }

    @Override
    public void asynDealVoiceResult (VoiceResult result) {
        // A reply delivered later is appended and shown the same way as one returned at once.
        latResultDeal(result,true);
    }
}
