/*
 * Lets the user pick from the device's JPEG and PNG images, shown newest-modified first in a
 * four-column grid. Tapping an item opens PhotoViewerActivity at that position, and the next
 * button returns the items whose isSelect flag is set under the "selectpicture" extra with
 * RESULT_OK. residueNum comes from the caller through start and is handed to the adapter.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.home.adapter.PhotoAlbumAdapter;
import app.localfile.LocalFileItem;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ButtonUtil;
import com.dorravio.app.home.R;

import java.util.ArrayList;
import java.util.List;

@Route(path= "/home/PhotoAlbumActivity")
public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public TextView backView;
    public TextView titleView;
    public TextView nextView;
    public List<LocalFileItem> photos;
    public PhotoAlbumAdapter adapter;
    public int residueNum;

    /**
     * Launched for a result, so the caller's requestCode identifies the reply; residueNum is read
     * back in initData, which falls back to 9 when the extra is absent.
     */
    public static void start(Activity activity,int requestCode,int residueNum){
        Intent intent = new Intent(activity,PhotoAlbumActivity.class);
        intent.putExtra("residueNum",residueNum);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void initWidgets() {
        backView.setOnClickListener(this);
        nextView.setOnClickListener(this);

        adapter.setOnItemClickListener(new PhotoAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // The viewer receives this list and the tapped position and copies the items into
                // its own static list.
                PhotoViewerActivity.start(PhotoAlbumActivity.this, (ArrayList)photos, position);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_album;
    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the same view id within the guard's window is ignored, so a double tap
        // does not run the action twice.
        if(ButtonUtil.isFastDoubleClick(v.getId())){ return;}
        if (v.getId()==R.id.tv_back_public){
            finish();
        }else if (v.getId() == R.id.tv_fabu_public){
            ArrayList<LocalFileItem> selectPic = new ArrayList<>();
            // The selection comes from each item's isSelect flag; with nothing selected RESULT_OK
            // is still returned, with an empty list.
            for (LocalFileItem item : photos){
                if (item.isSelect())
                    selectPic.add(item);
            }
            Intent intent = new Intent();
            intent.putExtra("selectpicture", selectPic);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
    private void loadPhotos(){
        // The MediaStore query runs on a new thread; rows are gathered in a local list and only
        // added to photos on the UI thread, where the adapter reads it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] photo_project = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,MediaStore.Images.Media.SIZE,MediaStore.Images.Media.DISPLAY_NAME};
                ContentResolver contentResolver = getContentResolver();

                String pwhere = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
                String porderBy = MediaStore.Images.Media.DATE_MODIFIED+" desc";
                final List<LocalFileItem> loaded = new ArrayList<>();
                // The two "?" placeholders take the two MIME types; only the DATA column is read,
                // giving the file path for each LocalFileItem.
                Cursor cursor = contentResolver.query(imageUri, photo_project,pwhere,new String[]{"image/jpeg","image/png"},porderBy);
                // A null cursor leaves the loaded list empty, so the grid simply stays empty.
                if(cursor != null){
                    while(cursor.moveToNext()){
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        loaded.add(new LocalFileItem(path));
                    }
                    cursor.close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photos.addAll(loaded);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
    @Override
    public void initListeners() {
        loadPhotos();
    }

    @Override
    public void initData() {
        residueNum = getIntent().getIntExtra("residueNum",9);
        backView = (TextView) findView(R.id.tv_back_public);
        photos = new ArrayList<>();
        titleView = (TextView)findView(R.id.tv_title_public);
        titleView.setText("所有相册");
        nextView = (TextView) findView(R.id.tv_fabu_public);
        nextView.setText("下一步(2)");
        recyclerView = (RecyclerView) findView(R.id.rcy_photoalbum);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter shares photos, so the later addAll and notify in loadPhotos fill the grid.
        adapter = new PhotoAlbumAdapter(this,photos,residueNum);
        recyclerView.setAdapter(adapter);
    }
}
