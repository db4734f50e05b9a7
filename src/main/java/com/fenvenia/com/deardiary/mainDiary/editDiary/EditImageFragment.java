package com.fenvenia.com.deardiary.mainDiary.editDiary;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.adapter.ImageListAdapter;
import com.fenvenia.com.deardiary.model.DiaryPage;
import com.fenvenia.com.deardiary.mainDiary.DiaryFacade;
import com.fenvenia.com.deardiary.mainDiary.ListDiaryPagesActivity;
import com.fenvenia.com.deardiary.util.MiscUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class EditImageFragment extends Fragment {

    DiaryPage diaryVO;
    Context context;
    String imagePath;
    MiscUtil appUtils;
    ImageListAdapter imageAdapter;
    private ReplaceEditDiary replaceListener;
    private int cameraRequestCode = 1, galleryRequestCode = 2;
    private final int cameraPermissionCode = 1, galleryPermissionCode = 2;
    ArrayList<String> imageList = new ArrayList<>();
    private Dialog addImageDialog;
    private RelativeLayout emptyLayout;

    private void openCamera() {
        File photoFile = null;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photoFile = appUtils.createImageFile();
            imagePath = photoFile.getAbsolutePath();
        } catch (IOException ex) {
            ex.printStackTrace();
            appUtils.showToast(appUtils.getStringResource(R.string.some_error_occurred));
        }
        if (photoFile != null) {
            Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.example.android.fileprovider", photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(cameraIntent, cameraRequestCode);
        }
    }


    private void addImage(String imagePath) {
        imageAdapter.addPath(imagePath);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_image, container, false);
        context = getActivity();
        appUtils = new MiscUtil(context);
        setHasOptionsMenu(true);
        imageList.clear();
        Bundle bundle = getArguments();
        if (bundle != null && imageList.size() <= 0) {
            diaryVO = (DiaryPage) bundle.getSerializable("DiaryVO");
            if (diaryVO != null)
                imageList.addAll(diaryVO.getImageList());
        }
        int imageType = 2;
        RecyclerView imageListView = (RecyclerView) view.findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(context, imageType);
        imageAdapter = new ImageListAdapter(context, imageList, imageType);
        imageListView.setAdapter(imageAdapter);
        imageListView.setLayoutManager(manager);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        if (imageAdapter.getItemCount() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        ImageView emptyImage = (ImageView) emptyLayout.findViewById(R.id.image);
        TextView emptyText = (TextView) emptyLayout.findViewById(R.id.text);
        Picasso.with(context).load(R.drawable.empty_image_diary).into(emptyImage);
        emptyText.setText(context.getString(R.string.why_not_add_memory));
        FloatingActionButton addImage = (FloatingActionButton) view.findViewById(R.id.addImage);
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addImageDialog = new Dialog(context, R.style.MaterialDialogSheet);
                addImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                addImageDialog.setContentView(R.layout.add_image_dialog);
                addImageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addImageDialog.getWindow().setGravity(Gravity.BOTTOM);
                LinearLayout cameraLayout = (LinearLayout) addImageDialog.findViewById(R.id.camera_layout);
                ImageView camera = (ImageView) addImageDialog.findViewById(R.id.camera);
                LinearLayout galleryLayout = (LinearLayout) addImageDialog.findViewById(R.id.gallery_layout);
                ImageView gallery = (ImageView) addImageDialog.findViewById(R.id.sdcard);
                View.OnClickListener cameraListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int cameraPermissionCheck;
                        cameraPermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                        if (cameraPermissionCheck == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                            addImageDialog.dismiss();
                        } else {
                            if (cameraPermissionCheck == PackageManager.PERMISSION_DENIED) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, cameraPermissionCode);
                            }
                        }
                    }
                };
                cameraLayout.setOnClickListener(cameraListener);
                camera.setOnClickListener(cameraListener);
                View.OnClickListener galleryListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int readExternalPermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                        addImageDialog.dismiss();
                        if (readExternalPermissionCheck == PackageManager.PERMISSION_GRANTED) {
                            Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(gallery, galleryRequestCode);
                        } else {
                            if (readExternalPermissionCheck == PackageManager.PERMISSION_DENIED) {
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, galleryPermissionCode);
                            }
                        }
                    }
                };
                galleryLayout.setOnClickListener(galleryListener);
                gallery.setOnClickListener(galleryListener);
                addImageDialog.show();
            }
        });
        return view;
    }

    /**
     * Hands back a copy of the list: this fragment is reused, and onCreateView clears its own list
     * before refilling it from the page.
     */
    public DiaryPage getDiaryVO() {
        if (diaryVO != null) {
            diaryVO.setImageList(new ArrayList<>(imageList));
        }
        return diaryVO;
    }

    public interface ReplaceEditDiary {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery request adds nothing
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == cameraRequestCode) {
            addImage(imagePath);
            appUtils.scanMediaFile(imagePath);
        } else if (requestCode == galleryRequestCode) {
            Uri selectedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = context.getContentResolver().query(selectedImage, filePath, null, null, null);
            assert c != null;
            c.moveToFirst();
            int columnIndex = c.getColumnIndexOrThrow(filePath[0]);
            String picturePath = c.getString(columnIndex);
            c.close();
            addImage(picturePath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (addImageDialog != null) {
            addImageDialog.dismiss();
        }
        switch (requestCode) {
            case cameraPermissionCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            case galleryPermissionCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(gallery, galleryRequestCode);
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ReplaceEditDiary) {
            replaceListener = (ReplaceEditDiary) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ReplaceEditDiary");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.edit_diary_menu, menu);
        MenuItem done = menu.findItem(R.id.done);
        done.setTitle("DONE");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case R.id.done:
                try {
                    diaryVO.setImageList(imageList);
                    Log.d("EditImage", "id is " + diaryVO.getDiaryPageId());
                    DiaryFacade diaryFacade = new DiaryFacade(context);
                    diaryFacade.updateDiary(diaryVO);
                    Intent intent = new Intent(context, ListDiaryPagesActivity.class);
                    startActivity(intent);
                    ((Activity) context).finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        replaceListener = null;
    }
}
