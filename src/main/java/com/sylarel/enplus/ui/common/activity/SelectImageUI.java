/*
 * Lets the user pick images from the device media store and returns their paths to the caller.
 * loadImages queries the media store on an IO thread, caches each bucket's image list and
 * selection set, and records a cover and count per bucket on the first load. The grid adapter then
 * draws images from the activity's shared state. In SINGLE mode a tap returns one path at once. In
 * MULTI mode taps toggle selections up to maxCount and give each selected image a number. The sure
 * button returns the selected paths, and the preview button opens PreviewImageUI with them.
 */
package com.sylarel.enplus.ui.common.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.bean.ImageFileInfo;
import com.sylarel.enplus.ui.common.customview.MaskImageView;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 选择图片页面
 */
public class SelectImageUI extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    // 图片库URI
    private Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * "*" requests every column. The loader reads the data path, display name, _ID and bucket
     * display name.
     */
    private String[] projection = {"*"};     // 查询列

    /**
     * Newest images come first, which also makes the first image read from each bucket that
     * bucket's cover.
     */
    private String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc";
    /**
     * The list the grid shows; once a load finishes, it is replaced with the cached list of the
     * current bucket.
     */
    public List<ImageFileInfo> images = new ArrayList<ImageFileInfo>();
    /**
     * Maps a bucket name to the path of its first (newest) listed image, filled only during the
     * first load.
     */
    public Map<String,String> bucketCovers = new HashMap<String,String>() ;
    /**
     * Maps a bucket name to its image count, leaving out preselected paths, filled only during the
     * first load.
     */
    public Map<String,Integer> bucketCounts = new HashMap<String,Integer>() ;

    /**
     * Grid positions selected in the current bucket; loadImages swaps this for the set kept for
     * that bucket in bucketSelections.
     */
    private Set<Integer> selectedPositions;
    private Map<String,Set<Integer>> bucketSelections;
    private Map<String,List<ImageFileInfo>> bucketImages;
    /**
     * Keys are the numbers from nextSelectNum that are in use; the value is never read.
     */
    private Map<String,String> selectNums;
    /**
     * Paths passed in by the caller in MULTI mode; these images are left out of the grid.
     */
    private List<String> preselected;
    private String currentBucket;
    private boolean bucketsLoaded;
    private RelativeLayout.LayoutParams itemLayoutParams;

    private ImageGridAdapter imageAdapter;
    /**
     * Overwritten from the "max" extra in initView, which also defaults to 18.
     */
    private int maxCount = 18;
    private int selectedCount = 0;
    private SelectMode mode;

    public enum SelectMode{SINGLE,MULTI};

    @BindView(R.id.select_image_gridView)
    GridView gView;

    @BindView(R.id.select_image_bottom_layout)
    RelativeLayout  bottomLayout;

    @BindView(R.id.select_image_sure_layout)
    LinearLayout sureLayout;

    @BindView(R.id.select_image_preview_txt)
    TextView previewTxt;

    @BindView(R.id.select_image_select_txt)
    TextView selectTxt;


    private Subscription loadSubscription;

    public static final String testDirectory = Environment.getExternalStorageDirectory()+"/test/";

    public SelectImageUI(){
        selectedPositions = new HashSet<Integer>();
        bucketSelections = new HashMap<String,Set<Integer>>();
        bucketImages = new HashMap<String,List<ImageFileInfo>>();
        selectNums = new HashMap<>();
        preselected = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_select_image);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("选择图片");
        ButterKnife.bind(this);

        Intent intent  = getIntent();

        // The "type" extra must hold a SelectMode. SINGLE hides the bottom bar and returns on the
        // first tap, while MULTI toggles selections.
        mode = (SelectMode)intent.getSerializableExtra("type");
        maxCount = intent.getIntExtra("max",18);

        if(mode == SelectMode.MULTI){
            // In MULTI mode, the "selectData" extra replaces the empty default list.
            preselected = (List<String>) getIntent().getSerializableExtra("selectData");
        }

        sureLayout.setOnClickListener(this);
        itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each cell image is a square a quarter of the screen width across, for example 270 px on
        // a 1080 px wide screen.
        itemLayoutParams.width = ScreenUtil2.getScreenWidth() / 4;
        itemLayoutParams.height = itemLayoutParams.width;

        imageAdapter = new ImageGridAdapter();
        gView.setAdapter(imageAdapter);
        gView.setOnItemClickListener(this);

        if(mode == SelectMode.SINGLE){
            bottomLayout.setVisibility(View.GONE);
        }

        // A null bucket means no filter, so every image in the external store is listed.
        loadImages(null);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mode == SelectMode.MULTI){
            ImageView tagImageView = (ImageView)view.findViewById(R.id.select_image_item_tag_img);
            if(!selectedPositions.contains(position)){
                // Below the limit, the tag image is reskinned in place rather than redrawing the
                // grid.
                if(selectedCount < maxCount){
                    selectedPositions.add(position);
                    selectedCount++;
                    // For example, with "1" and "3" in use, the new image gets "2".
                    String selectNum = nextSelectNum();
                    selectNums.put(selectNum,"select");
                    images.get(position).setSelectNum(selectNum);
                    tagImageView.setTag("skin:a00_04_duox2:src");
                    SkinHelper.applySkinToViews(tagImageView);
                    // Reaching the limit redraws the whole grid so getView masks every unselected
                    // cell.
                    if(selectedCount == maxCount){
                        imageAdapter.notifyDataSetChanged();
                    }
                }else{
                    showToast("图片个数已达到上限");
                }

            }else{
                // Leaving the limit also needs a redraw to clear the masks. The redraw runs on a
                // later layout pass, after the count below has been decremented.
                if(selectedCount == maxCount){
                    imageAdapter.notifyDataSetChanged();
                }
                selectedPositions.remove(position);
                selectedCount--;
                ImageFileInfo info = images.get(position);
                String selectNum = info.getSelectNum();
                selectNums.remove(selectNum);
                // "999" marks an image as unselected; the return and preview code stop collecting
                // at the first such entry.
                info.setSelectNum("999");

                tagImageView.setTag("skin:a00_04_duox1:src");
                SkinHelper.applySkinToViews(tagImageView);
            }
            selectTxt.setText(selectedCount+"");

        }else{
            // SINGLE mode returns the tapped path under "path", with "from_local" set to true.
            Intent intent = new Intent();
            intent.putExtra("path", images.get(position).getPath());
            intent.putExtra("from_local",true);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    // 取得下一个选中的角标
    private String nextSelectNum(){
        // Returns the smallest number from 1 to maxCount not in selectNums, as a string, or "" if
        // all are taken. The empty-map branch gives the same "1" the loop would.
        String select = "";
        if(selectNums.isEmpty()){
            select = "1";
        }else{
            for(int i = 0; i < maxCount; i++){
                if(!selectNums.containsKey((i+1)+"")){
                    select = (i+1)+"";
                    break;
                }
            }
        }
        return select;
    }

    private void returnSelectedImages(){

        // The copy is taken on the UI thread before the worker starts.
        final List<ImageFileInfo> infos = new ArrayList<>(images);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (imageAdapter != null) {
                    if (selectedPositions.size() > 0) {
                        // 取得选中的图片路径
                        List<String> list = new ArrayList<>();
                        // Sorts a copy taken on the UI thread, so the grid's data keeps its order.
                        // The loop stops at the first entry marked "999", so selected entries must
                        // sort ahead of unselected ones.
                        Collections.sort(infos);
                        for(int i = 0; i < infos.size(); i++){
                            if("999".equals(infos.get(i).getSelectNum())){
                            	break;
                            }else{
                                list.add(infos.get(i).getPath());
                            }
                        }
                        // When nothing is collected, no result is set and the page stays open.
                        if(list.size() > 0){
                            setResult(RESULT_OK,new Intent().putExtra("data",(Serializable)list));
                            finish();
                        }

                    }
                }
            }
        }).start();

    }





    private void loadImages(final String bucketName) {
        // Reloads only when the bucket changes or while currentBucket is null, which includes
        // repeated calls with null. A reload resets the selected count.
        if(currentBucket == null || !currentBucket.equals(bucketName)){
            selectedPositions.clear();
            selectedCount = 0;
            currentBucket = bucketName;
            loadSubscription = Observable.just(bucketName).subscribeOn(Schedulers.io())
                    .map(new Func1<String, Map<String, List<ImageFileInfo>>>() {
                        @Override
                        public Map<String, List<ImageFileInfo>> call(String bName) {
                            String where = null;
                            String[] whereArgs = null;
                            // With a bucket name, the query is restricted to that bucket display
                            // name.
                            if (bName != null) {
                                where = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
                                whereArgs = new String[]{bName};
                            }

                            Cursor cursor = getContentResolver().query(imageUri,
                                    projection,
                                    where,
                                    whereArgs,
                                    sortOrder);
                            // A null cursor yields null, which onNext ignores, so the grid keeps
                            // its current images.
                            if (cursor == null) return null;
                            // The result of moveToFirst is not checked. On an empty result the
                            // first getString fails, the row is skipped, moveToNext ends the loop,
                            // and finally still closes the cursor.
                            cursor.moveToFirst();
                            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                            List<ImageFileInfo> bucketList = new ArrayList<ImageFileInfo>();
                            try {
                                do {
                                  try {
                                    String path = cursor.getString(index);

                                    ImageFileInfo file = new ImageFileInfo();
                                    // The media store path is a plain file path and is used as is.
                                    File temp = new File(path);
                                    file.setPath(temp.getAbsolutePath());
                                    file.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                                    file.setPname(".jpg1");
                                    file.setType(-1);
                                    file.setMore1(temp.getAbsolutePath());
                                    file.setTime(temp.lastModified());
                                    file.setMainKey(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                                    file.setMore2(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));

                                    // Preselected paths are skipped entirely, so they are neither
                                    // shown nor counted.
                                    if(!preselected.contains(file.getPath())){
                                        bucketList.add(file);
                                        // Only the first load, the unfiltered one from initView,
                                        // fills covers and counts. For example, three images in
                                        // one bucket raise its count 1, 2, 3 as they are read.
                                        if(!bucketsLoaded){
                                            String bucket = file.getMore2();
                                            if(!bucketCovers.containsKey(bucket)){
                                                bucketCovers.put(bucket,file.getPath());
                                            }
                                            if(!bucketCounts.containsKey(bucket)){
                                                bucketCounts.put(bucket,new Integer(1));
                                            }else{
                                                bucketCounts.put(bucket,bucketCounts.get(bucket)+1);
                                            }
                                        }
                                    }
                                  } catch (Exception e) {
                                  }
                                } while (cursor.moveToNext());
                            } catch (Exception e) {

                            } finally {
                                cursor.close();
                            }
                            bucketsLoaded = true;
                            // Each bucket keeps its own selection set and its first loaded list. A
                            // later load of the same bucket reuses both, and the newly read list
                            // is not stored.
                            if (!bucketSelections.containsKey(bName)) {
                                bucketSelections.put(bName, new HashSet<Integer>());
                            }
                            selectedPositions = bucketSelections.get(bName);
                            if (!bucketImages.containsKey(bName)) {
                                bucketImages.put(bName, bucketList);
                            }

                            // The whole cache is returned; onNext only checks it for null and then
                            // reads the bucket's list itself.
                            return bucketImages;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Map<String, List<ImageFileInfo>>>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Map<String, List<ImageFileInfo>> os) {
                            if (os != null) {
                                // Posting to the grid defers the swap of images and the redraw
                                // until after the current message.
                                gView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        images = bucketImages.get(bucketName);
                                        imageAdapter.notifyDataSetChanged();
                                        if (images.size() > 0) {
                                            // Preview becomes clickable only once a loaded bucket
                                            // has images.
                                            previewTxt.setOnClickListener(SelectImageUI.this);
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
    }


    /**
     * Reads images, selectedPositions, selectedCount and maxCount from the activity on every call,
     * so changing them and calling notifyDataSetChanged is enough to redraw.
     */
    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getImage(position);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        public ImageFileInfo getImage(int position){
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New cells get the square layout params once; recycled cells reuse their holder and
            // keep those params.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_select_image, null, false);
                holder.image = (MaskImageView)convertView.findViewById(R.id.select_image_item_img);
                holder.tagImage = (ImageView)convertView.findViewById(R.id.select_image_item_tag_img);
                holder.image.setLayoutParams(itemLayoutParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageFileInfo file = getImage(position);
            // Loads the image with corner radius 5, showing default_no_picture as the placeholder.
            GlideImageUtils.loadRoundedImage(SessionHolder.context,file.getPath(),R.mipmap.default_no_picture,holder.image,5);
            // The skin tag selects the checked or unchecked icon, and applySkinToViews below
            // applies it. Unselected cells are masked only while the limit is reached.
            if(selectedPositions.contains(position)){
                // 根据Tag切换皮肤
                holder.tagImage.setTag("skin:a00_04_duox2:src");
                holder.image.setMask(false);
            }else{
                holder.tagImage.setTag("skin:a00_04_duox1:src");
                if(selectedCount == maxCount){
                    holder.image.setMask(true);
                }else{
                    holder.image.setMask(false);
                }

            }

            SkinHelper.applySkinToViews(convertView);
            return convertView;
        }

        class ViewHolder{
            private MaskImageView image;
            private ImageView tagImage;
        }
    }

    /**
     * ButterKnife binds both views to this method; the sure layout is also given this listener in
     * initView.
     */
    @OnClick({R.id.select_image_preview_txt,R.id.select_image_sure_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_image_preview_txt:

                if (imageAdapter != null ) {
                    // Collects selected paths the same way as returnSelectedImages, but on the UI
                    // thread. It opens PreviewImageUI on them at index 0 with "look" set to true.
                    if (bucketSelections.size() > 0) {
                        List<String> list = new ArrayList<>();

                        List<ImageFileInfo> infos = new ArrayList<>();
                        infos.addAll(images);
                        Collections.sort(infos);
                            for(int i = 0; i < images.size(); i++){
                                if("999".equals(infos.get(i).getSelectNum())){
                                    break;
                                }else{
                                    list.add(infos.get(i).getPath());
                                }
                            }

                        if(list.size() > 0){
                            Intent intent = new Intent();
                            intent.setClass(SelectImageUI.this, PreviewImageUI.class);
                            intent.putExtra("data",(Serializable) list);
                            intent.putExtra("selectInt",0);
                            intent.putExtra("look",true);
                            startActivity(intent);
                        }



                    }
                }

                break;
            case R.id.select_image_sure_layout:
                returnSelectedImages();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending load from delivering images to a destroyed page.
        if(loadSubscription != null && !loadSubscription.isUnsubscribed()){
            loadSubscription.unsubscribe();
        }
    }
}
