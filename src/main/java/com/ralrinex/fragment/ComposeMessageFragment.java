/*
 * Lets the user write a text, attach images, video files and recorded voice clips, pick recipients
 * and upload it all. Attachment paths live in lists that the update methods render as rows of
 * tiles. A long press on a tile starts a shaking delete mode, tracked by the animators list, in
 * which a tap removes that tile. Any click handler, or Back, leaves that mode. Picking recipients
 * returns through onActivityResult and starts a sequential chain: the text, then each image, each
 * voice clip and each video. The chain advances only on replies that isSuccess accepts, and it
 * pops the fragment after the last one.
 */
package com.ralrinex.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.PhoneStateUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvetix.activity.BaseFragmentActivity;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;
import com.melvetix.net.UrlConfigManager;
import com.ralrinex.activity.DepartmentListActivity;
import com.ralrinex.activity.VoiceRecodActivity;
import com.ralrinex.base.AppBaseFragment;
import com.ralrinex.engine.RemoteService;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.photoablumlib.ImageDir;
import com.ralrinex.photoablumlib.PhotoSelectorActivity;
import com.ralrinex.ui.DeleteLayout;
import com.ralrinex.ui.MenuView;
import com.ralrinex.ui.MyToast;
import com.ralrinex.ui.VedioImageView;
import com.ralrinex.utils.ImageUtils;
import com.ralrinex.utils.SettingUtils;
import com.ralrinex.utils.StringUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ComposeMessageFragment extends AppBaseFragment{
    @Bind(R.id.scroll_compose_images_container)
    View scrollImageContainer;
    @Bind(R.id.scroll_compose_vedios_container)
    View scrollVediosConatiner;
    @Bind(R.id.scroll_compose_voice_container)
    View scrollVoiceContainer;
    @Bind(R.id.ly_compose_images_container)
    LinearLayout imagesContainer;
    @Bind(R.id.ly_compose_vedios_container)
    LinearLayout vediosContainer;
    @Bind(R.id.ly_compose_voice_container)
    LinearLayout voiceContainer;
    @Bind(R.id.btn_top_bar_right)
    Button btnSend;
    @Bind(R.id.tv_top_bar_title)
    TextView tvTitle;
    @Bind(R.id.edt_compose_content)
    EditText edtContent;
    @Bind(R.id.tv_words)
    TextView tvWords;
    /**
     * Thumbnail size in raw pixels, passed unchanged to LayoutParams and to the image compressor.
     * A value of 200 is 200 px at any screen density, while the 8 dp side margins are converted.
     */
    private static final int WIDTH_IMAGE_THUBNAIL=200;
    private static final int HEIGHT_IMAGE_THUBNAIL=200;
    /**
     * Request codes that onActivityResult switches on, so each must stay distinct from the others.
     */
    private static final int REQUEST_CODE_GET_PHOTOS = 1000;
    private static final int REQUEST_CODE_GET_VEDIOS = 2000;
    private static final int REQUEST_CODE_GET_VOICE = 3000;
    private static final int REQUEST_CODE_GET_SEND_USERS = 4000;
    /**
     * Recipients returned by the department picker. These fields are static, so every instance
     * shares them and they keep their values after this fragment is gone. They are null until the
     * first pick.
     */
    private static String deptIds;
    private static String memberIds;
    /**
     * A non-empty list means delete mode is active. Only startIconShakeAnimator adds to it and
     * only cancelAllShakeAnimators clears it, so its size counts animators started, not animators
     * still reachable through the weak references.
     */
    List<Reference<Animator>> animators = new ArrayList<Reference<Animator>>();
    private ArrayList<String> selectedImagesPaths = new ArrayList<String>();
    private ArrayList<String> selectedVedioPaths = new ArrayList<String>();
    /**
     * selectedVoicePaths and selectedVoiceTimes run in parallel: entry i of each describes the
     * same clip, and updateVoiceConatiner reads both lists by the same index.
     */
    private ArrayList<String> selectedVoicePaths = new ArrayList<String>();
    private ArrayList<String> selectedVoiceTimes= new ArrayList<String>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_compose_message,true);
        btnSend.setVisibility(View.VISIBLE);
        tvTitle.setText("政务办公");
        // All three watcher callbacks are empty, so typing changes neither tvWords nor any field.
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.btn_top_bar_right)
    public void selectSendUsers(){
        // Every click handler first leaves delete mode, so returning from the launched activity
        // finds no running animators.
        cancelAllShakeAnimators();
        Intent i=new Intent(getActivity(), DepartmentListActivity.class);
        // The picker's result comes back in onActivityResult, which stores the recipients and
        // starts sending at once. This button therefore both picks recipients and starts the
        // upload.
        startActivityForResult(i,REQUEST_CODE_GET_SEND_USERS);
    }
    @OnClick(R.id.btn_compose_add_pic)
    public void addPic(){
        cancelAllShakeAnimators();
        Intent i=new Intent(getActivity(), PhotoSelectorActivity.class);
        // The current list is sent under selectedPaths. The list the picker returns under
        // selectPaths replaces selectedImagesPaths entirely in onActivityResult.
        i.putStringArrayListExtra("selectedPaths",selectedImagesPaths);
        startActivityForResult(i,REQUEST_CODE_GET_PHOTOS);
    }
    @OnClick(R.id.ly_compose_images_container)
    public void showPic(){
        cancelAllShakeAnimators();
        // Tapping the image row itself opens the same picker as addPic, with the same request
        // code.
        Intent i=new Intent(getActivity(), PhotoSelectorActivity.class);
        i.putStringArrayListExtra("selectedPaths",selectedImagesPaths);
        startActivityForResult(i,REQUEST_CODE_GET_PHOTOS);
    }
    @OnClick(R.id.btn_compose_add_audio)
    public void addAudio(){
        cancelAllShakeAnimators();
        Intent i=new Intent(getActivity(), VoiceRecodActivity.class);
        // Each recording returns one path and one duration, and onActivityResult appends them.
        // Voice clips therefore accumulate across calls, while images and videos are replaced.
        startActivityForResult(i,REQUEST_CODE_GET_VOICE);
    }
    @OnClick(R.id.btn_compose_add_vedio)
    public void addVedio(){
        cancelAllShakeAnimators();
        Intent i=new Intent(getActivity(), PhotoSelectorActivity.class);
        i.putStringArrayListExtra("selectedPaths",selectedVedioPaths);
        // The photo selector is reused for videos by passing the VEDIO type name. sizeLimit is
        // 1024*1024 = 1,048,576, in whatever unit the selector applies.
        i.putExtra("loadType", ImageDir.Type.VEDIO.toString());
        i.putExtra("sizeLimit",1024*1024);
        startActivityForResult(i,REQUEST_CODE_GET_VEDIOS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including a cancelled picker, leaves the state unchanged. Unknown
        // request codes match no case.
        switch (requestCode){
            case REQUEST_CODE_GET_SEND_USERS:
                if (resultCode==Activity.RESULT_OK){
                    // The ids go into the static fields that every upload step reads, which is why
                    // they are set before sendTextMessage is called.
                    deptIds=data.getStringExtra("deptIds");
                    memberIds=data.getStringExtra("memberIds");
                    sendTextMessage();
                }
                break;
            case REQUEST_CODE_GET_PHOTOS:
                if (resultCode==Activity.RESULT_OK){
                    // The returned list replaces the field, so earlier picks survive only if the
                    // picker returns them too.
                    selectedImagesPaths=data.getStringArrayListExtra("selectPaths");
                    updateImageConatiner();
                }
                break;
            case REQUEST_CODE_GET_VEDIOS:
                if (resultCode==Activity.RESULT_OK){
                    selectedVedioPaths=data.getStringArrayListExtra("selectPaths");
                    updateVediosConatiner();
                }
                break;
            case REQUEST_CODE_GET_VOICE:
                if (resultCode==Activity.RESULT_OK){
                    // Appending path and time together keeps the two voice lists the same length.
                    selectedVoicePaths.add(data.getStringExtra("path"));
                    selectedVoiceTimes.add(data.getStringExtra("time"));
                    updateVoiceConatiner();
                }
                break;
        }
    }
    private void startShake() {
        // The guard stops a second long press from stacking new animators on tiles that are
        // already rotating.
        if (!isShaking()) {
            startShake(imagesContainer);
            startShake(vediosContainer);
            startShake(voiceContainer);
        }
    }
    /**
     * Each child is cast to DeleteLayout. The add methods only ever add DeleteLayout children, and
     * any other child here would throw ClassCastException.
     */
    private void startShake(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            ((DeleteLayout)viewGroup.getChildAt(i)).setShowDelete(true);
            startIconShakeAnimator(viewGroup.getChildAt(i));
        }
    }
    private boolean isShaking() {
        return  animators.size() > 0;
    }
    private void startIconShakeAnimator(View view) {
        // Swings the view between 0 and 4 degrees in 100 ms legs, reversing each time. 100000
        // repeats at 100 ms each comes to about 10,000 s, or roughly 2.8 hours.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                "rotation", 0, 4).setDuration(100);
        animator.setRepeatCount(100000);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        // Held weakly, so this list does not keep an animator alive. cancelAllShakeAnimators skips
        // any that have been collected.
        Reference<Animator> reference = new WeakReference<Animator>(animator);
        animators.add(reference);
    }
    private void cancelAllShakeAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            Reference<Animator> reference = animators.get(i);
            if (reference.get() != null) {
                Animator animator = reference.get();
                animator.cancel();
            }
        }

        // Clearing the list is what ends delete mode for isShaking, however many references were
        // still live.
        animators.clear();
    }

    public void send(String deptIds,String memberIds) {
    }
    public void updateImageConatiner(){
        // Rebuilds from scratch so that child i always shows path i. The tap-to-delete handlers
        // rely on this when they remove the view at the path's list index.
        imagesContainer.removeAllViews();
        // An empty list hides the whole scroll row rather than leaving an empty strip.
        if (selectedImagesPaths.size()>0){
            scrollImageContainer.setVisibility(View.VISIBLE);
        }else{
            scrollImageContainer.setVisibility(View.GONE);
        }
        for (String i:selectedImagesPaths){
            addImageToConatiner(i);
        }
    }
    public void updateVediosConatiner(){
        vediosContainer.removeAllViews();
        if (selectedVedioPaths.size()>0){
            scrollVediosConatiner.setVisibility(View.VISIBLE);
        }else{
            scrollVediosConatiner.setVisibility(View.GONE);
        }
        for (String i:selectedVedioPaths){
            addVediosToConatiner(i);
        }
    }

    public void updateVoiceConatiner(){
        voiceContainer.removeAllViews();
        if (selectedVoicePaths.size()>0){
            scrollVoiceContainer.setVisibility(View.VISIBLE);
        }else{
            scrollVoiceContainer.setVisibility(View.GONE);
        }
        // Both lists are indexed with the same i, so selectedVoiceTimes must be at least as long
        // as selectedVoicePaths.
        for (int i=0;i<selectedVoicePaths.size();i++){
            String path=selectedVoicePaths.get(i);
            String time=selectedVoiceTimes.get(i);
            addVoiceToConatiner(path,time);
        }
    }
    public void addVediosToConatiner(final String filePath){
        // The same LayoutParams object is given to both the inner view and the DeleteLayout, so
        // both are 200 x 200 px with 8 dp left and right margins.
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(WIDTH_IMAGE_THUBNAIL,HEIGHT_IMAGE_THUBNAIL);
        param.leftMargin= PhoneStateUtils.dip2px(getContext(),8);
        param.rightMargin=PhoneStateUtils.dip2px(getContext(),8);
        DeleteLayout deleteLayout=new DeleteLayout(getContext());
        VedioImageView image=new VedioImageView(getContext());
        // The tag carries the path, so the click handler can tell which list entry a tapped tile
        // belongs to.
        image.setTag(filePath);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(ImageUtils.getVedioThubnail(filePath));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside delete mode a tap does nothing. Inside it, indexOf and remove both act
                // on the first matching path, and only that one view is removed without a rebuild,
                // which keeps list order and child order in step.
                if (isShaking()) {
                    String path=(String)v.getTag();
                    int index=selectedVedioPaths.indexOf(path);
                    selectedVedioPaths.remove(path);
                    vediosContainer.removeViewAt(index);
                }
            }
        });
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean happen = false;
                // Returning true only when delete mode starts consumes that long press. Once
                // shaking has begun, a long press returns false and is passed on.
                if (!isShaking()) {
                    startShake();
                    happen = true;
                }
                return happen;
            }
        });
        deleteLayout.addView(image,param);
        vediosContainer.addView(deleteLayout,param);
    }
    public void addVoiceToConatiner(final String filePath,String time){
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(WIDTH_IMAGE_THUBNAIL,HEIGHT_IMAGE_THUBNAIL);
        param.leftMargin= PhoneStateUtils.dip2px(getContext(),8);
        param.rightMargin=PhoneStateUtils.dip2px(getContext(),8);
        DeleteLayout deleteLayout=new DeleteLayout(getContext());
        MenuView menuview=new MenuView(getContext());
        menuview.setTag(filePath);
        menuview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean happen = false;
                if (!isShaking()) {
                    startShake();
                    happen = true;
                }
                return happen;
            }
        });
        menuview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShaking()) {
                    String path=(String)v.getTag();
                    // The index is taken before remove, so it names the slot the path held and the
                    // same slot in selectedVoiceTimes.
                    int index=selectedVoicePaths.indexOf(path);
                    selectedVoicePaths.remove(path);
                    // keep the duration list aligned with the path list
                    if (index >= 0 && index < selectedVoiceTimes.size()) {
                        selectedVoiceTimes.remove(index);
                    }
                    voiceContainer.removeViewAt(index);
                }
            }
        });
        menuview.setText(time+"秒");
        // An opaque gray, with 166 for each of red, green and blue.
        menuview.getTextView().setTextColor(Color.argb(255,166,166,166));
        menuview.setImage(getContext().getResources().getDrawable(R.drawable.ic_compos_voice));
        // Unlike the image and video tiles, the voice view is added without param, so only the
        // outer DeleteLayout gets the 200 x 200 px size and the margins.
        deleteLayout.addView(menuview);
        voiceContainer.addView(deleteLayout,param);
    }
    public void addImageToConatiner(final String filePath){
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(WIDTH_IMAGE_THUBNAIL,HEIGHT_IMAGE_THUBNAIL);
        param.leftMargin= PhoneStateUtils.dip2px(getContext(),8);
        param.rightMargin=PhoneStateUtils.dip2px(getContext(),8);
        DeleteLayout deleLayout=new DeleteLayout(getContext());
        ImageView image=new ImageView(getContext());
        image.setTag(filePath);
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean happen = false;
                if (!isShaking()) {
                    startShake();
                    happen = true;
                }
                return happen;
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShaking()) {
                    String path=(String)v.getTag();
                    int index=selectedImagesPaths.indexOf(path);
                    selectedImagesPaths.remove(path);
                    imagesContainer.removeViewAt(index);
                }
            }
        });
        // Decodes a bitmap sized for the 200 x 200 thumbnail rather than loading the image at full
        // size.
        image.setImageBitmap(ImageUtils.compressBitmap(filePath,WIDTH_IMAGE_THUBNAIL,HEIGHT_IMAGE_THUBNAIL));
        deleLayout.addView(image,param);
        imagesContainer.addView(deleLayout,param);
        // A tile added while shaking shows its delete mark but gets no animator, because only
        // startShake starts animators.
        if (isShaking()) {
            deleLayout.setShowDelete(true);
        } else {
            deleLayout.setShowDelete(false);
        }
    }
    public void sendTextMessage(){
        // Opens the loading dialog for the whole chain. sendVedios dismisses it at the end, and so
        // does any onSuccess whose reply fails isSuccess. onFail defers to the base callback.
        showLoadingDialog("上传中");
        final String text=edtContent.getText().toString();
        // Blank text skips the text request and goes straight to the images, so a message may
        // consist of attachments only.
        if (StringUtil.isBlank(text)){
            sendImages(0);
        }else {
            RequestCallback callback = new AbstractRequestCallback() {
                @Override
                public void onSuccess(String content) {
                    if (isSuccess(content)){
                        sendImages(0);
                    }else{
                        MyToast.createToast(getActivity(),"文字发送失败");
                        dismissLoadingDlg();
                    }
                }
                @Override
                public void onFail(String errorMessage) {
                    super.onFail(errorMessage);
                }
            };

            ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();

            params.add(new RequestParameter("touser", memberIds));
            params.add(new RequestParameter("toparty", deptIds));
            params.add(new RequestParameter("content", text));
            params.add(new RequestParameter("fromuser", SettingUtils.getPre(SettingUtils.TYPE.USER_ID, "")));
            // The text goes through the named sendTextMessage service, while each attachment is
            // uploaded to the URL configured as sendMedia.
            RemoteService.getInstance().invoke(getActivity(), "sendTextMessage", params, callback);
        }
    }
    // Uploads the images one after another, then continues with the voice clips.
    public void sendImages(final int index){
        // An empty list, or an index that has reached the size, means the images are done. Each
        // success calls this method again with index + 1, so uploads never overlap. For two images
        // the calls run sendImages(0), (1) and (2), and the last goes on to sendVoice(0).
        if ( selectedImagesPaths.size()==0||index==selectedImagesPaths.size()) {
            sendVoice(0);
        }else {
            RequestCallback callback = new AbstractRequestCallback() {

                @Override
                public void onSuccess(String content) {
                    if (isSuccess(content)){
                        sendImages(index + 1);
                    }else{
                        MyToast.createToast(getActivity(),"图片发送失败");
                        dismissLoadingDlg();
                    }
                }

                @Override
                public void onFail(String errorMessage) {
                    super.onFail(errorMessage);
                }
            };

            ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();

            params.add(new RequestParameter("fromuser", SettingUtils.getPre(SettingUtils.TYPE.USER_ID, "")));
            params.add(new RequestParameter("toparty", deptIds));
            params.add(new RequestParameter("touser", memberIds));
            params.add(new RequestParameter("type", "image"));
            params.add(new RequestParameter("key", "API_KEY_PLACEHOLDER"));

            String url = UrlConfigManager.findURL(getActivity(), "sendMedia").getUrl();

            // The cast requires the host activity to be a BaseFragmentActivity.
            RemoteService.getInstance().upload((BaseFragmentActivity) getActivity(), url, selectedImagesPaths.get(index), params, callback);
        }
    }
    public void sendVoice(final int index){
        // Works like sendImages: voice clips upload in list order, and when they are done
        // sendVedios(0) runs. The durations in selectedVoiceTimes are not sent.
        if (selectedVoicePaths.size()==0||index==selectedVoicePaths.size()){
            sendVedios(0);
        }else{
            RequestCallback callback = new AbstractRequestCallback() {
                @Override
                public void onSuccess(String content) {
                    if (isSuccess(content)){
                        sendVoice(index + 1);
                    }else{
                        MyToast.createToast(getActivity(),"声音发送失败");
                        dismissLoadingDlg();
                    }
                }

                @Override
                public void onFail(String errorMessage) {
                    super.onFail(errorMessage);
                }
            };
            ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
            params.add(new RequestParameter("fromuser", SettingUtils.getPre(SettingUtils.TYPE.USER_ID, "")));
            params.add(new RequestParameter("toparty", deptIds));
            params.add(new RequestParameter("touser", memberIds));
            // Voice clips are tagged voice, images are tagged image, and videos are tagged file.
            params.add(new RequestParameter("type", "voice"));
            params.add(new RequestParameter("key", "API_KEY_PLACEHOLDER"));

            String url = UrlConfigManager.findURL(getActivity(), "sendMedia").getUrl();

            RemoteService.getInstance().upload((BaseFragmentActivity) getActivity(), url, selectedVoicePaths.get(index), params, callback);
        }
    }
    public void sendVedios(final int index){
        if ( selectedVedioPaths.size()==0||index==selectedVedioPaths.size()){
            // Last link of the chain, reached only once the text and all three lists have gone
            // through. It pops this fragment off the host's back stack and closes the dialog.
            MyToast.createToast(getActivity(),"发送完毕");
            getActivity().getSupportFragmentManager().popBackStack();
            dismissLoadingDlg();
        }else {
            RequestCallback callback = new AbstractRequestCallback() {
                @Override
                public void onSuccess(String content) {
                    // An unsuccessful reply stops the chain here. Items already uploaded stay
                    // sent, and the fragment stays open with its lists unchanged.
                    if (isSuccess(content)){
                        sendVedios(index + 1);
                    }else{
                        MyToast.createToast(getActivity(),"视频发送失败");
                        dismissLoadingDlg();
                    }
                }
                @Override
                public void onFail(String errorMessage) {
                    super.onFail(errorMessage);
                }
            };
            ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();

            params.add(new RequestParameter("fromuser", SettingUtils.getPre(SettingUtils.TYPE.USER_ID, "")));
            params.add(new RequestParameter("toparty", deptIds));
            params.add(new RequestParameter("touser", memberIds));
            params.add(new RequestParameter("type", "file"));
            params.add(new RequestParameter("key","API_KEY_PLACEHOLDER"));

            String url = UrlConfigManager.findURL(getActivity(),"sendMedia").getUrl();

            RemoteService.getInstance().upload((BaseFragmentActivity) getActivity(), url, selectedVedioPaths.get(index), params, callback);
        }
    }

    /**
     * Expects the response to be a JSON object carrying an integer isSuccess field; only 1 counts
     * as success, and an empty reply does not.
     */
    private boolean isSuccess(String content) {
        // A reply that parses to a JSON array or a scalar makes this cast throw
        // ClassCastException, and isSuccess does not catch it.
        JSONObject jobj=(JSONObject) JSON.parse(content);
        // getIntValue gives 0 for a missing key, so an object without isSuccess counts as a
        // failure. For example, {"isSuccess":1} passes and {"isSuccess":2} does not.
        int value=jobj==null?0:jobj.getIntValue("isSuccess");
        if (value==1)
            return true;
        return false;
    }

    @Override
    public boolean onBackPressed() {
        boolean happen = false;
        // Back in delete mode only leaves that mode. The animators are cancelled, all three rows
        // are rebuilt from the lists so fresh tiles replace the rotated ones, and returning true
        // keeps the fragment open. Outside delete mode, false lets the default Back handling run.
        if (animators.size() > 0) {
            cancelAllShakeAnimators();
            updateImageConatiner();
            updateVoiceConatiner();
            updateVediosConatiner();
            happen = true;
        }
        return happen;
    }
}
