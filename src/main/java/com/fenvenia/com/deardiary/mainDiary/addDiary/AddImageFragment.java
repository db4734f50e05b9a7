package com.fenvenia.com.deardiary.mainDiary.addDiary;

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
import com.fenvenia.com.deardiary.mainDiary.DiaryFacade;
import com.fenvenia.com.deardiary.mainDiary.ListDiaryPagesActivity;
import com.fenvenia.com.deardiary.model.DiaryPage;
import com.fenvenia.com.deardiary.util.MiscUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Collects image paths for one diary page from the camera or the gallery, and saves the page when
 * DONE is chosen. The host activity must implement AddImageListener.
 */
public class AddImageFragment extends Fragment {

    private RelativeLayout emptyLayout;
    private AddImageListener listener;
    private int cameraRequestCode = 1;
    private int galleryRequestCode = 2;
    /**
     * These two must stay final because they are used as switch case labels in
     * onRequestPermissionsResult. They reuse the values 1 and 2 of the activity-result codes,
     * which is fine because the two sets are matched in separate callbacks.
     */
    private final int cameraPermissionRequestCode = 1;
    private final int galleryPermissionRequestCode = 2;
    /**
     * The same list instance is handed to the adapter and written back to the diary in getDiary
     * and on DONE.
     */
    ArrayList<String> imageList = new ArrayList<>();
    ImageListAdapter imageAdapter;
    Context context;
    /**
     * Holds the file created by the last launchCamera call, and onActivityResult reads it when the
     * camera returns.
     */
    String imagePath;
    MiscUtil fileHelper;
    DiaryPage diary;
    Dialog dialog;
    private String TAG = "AddImageFragment";

    /**
     * The destination file is created before the camera starts so the picture lands at a known
     * path. If creation fails, a toast is shown and the camera is not started.
     */
    private void launchCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File file = null;
        try {
            file = fileHelper.createImageFile();
            imagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            fileHelper.showToast(fileHelper.getStringResource(R.string.some_error_occurred));
        }
        if (file != null) {
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                    "com.example.android.fileprovider",
                    file);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(cameraIntent, cameraRequestCode);
        }
    }

    /**
     * Any added path hides the empty-state placeholder.
     */
    private void addImage(String path) {
        imageAdapter.addPath(path);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_image,
                container, false);
        context = getActivity();
        fileHelper = new MiscUtil(context);
        setHasOptionsMenu(true);
        // The list is a field, so it is cleared in case the view is created again for the same
        // instance, which would otherwise add the diary's images twice.
        imageList.clear();
        Bundle bundle = getArguments();

        if (bundle != null) {
            // The key "DiaryVO" must match the key the caller used when it built the bundle.
            diary = (DiaryPage) bundle.getSerializable("DiaryVO");
            if (diary != null)
                imageList.addAll(diary.getImageList());
        }

        RecyclerView imageListView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager =
                new GridLayoutManager(context, 2);
        imageAdapter = new ImageListAdapter(context, imageList, 1);
        imageListView.setAdapter(imageAdapter);
        imageListView.setLayoutManager(layoutManager);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(imageAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        ImageView image = (ImageView) emptyLayout.findViewById(R.id.image);
        TextView text = (TextView) emptyLayout.findViewById(R.id.text);
        Picasso.with(context)
                .load(R.drawable.empty_image_diary)
                .into(image);
        text.setText(context.getString(R.string.why_not_add_memory));
        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.addImage);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new bottom dialog is built on every tap and kept in a field so that
                // onRequestPermissionsResult can dismiss it.
                dialog = new Dialog(context, R.style.MaterialDialogSheet);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.add_image_dialog);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                final LinearLayout cameraLayout = (LinearLayout) dialog.findViewById(R.id.camera_layout);
                ImageView camera = (ImageView) dialog.findViewById(R.id.camera);
                LinearLayout galleryLayout = (LinearLayout) dialog.findViewById(R.id.gallery_layout);
                ImageView gallery = (ImageView) dialog.findViewById(R.id.sdcard);

                View.OnClickListener launchCameraListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the permission is missing, the dialog stays open while the request
                        // is pending, and onRequestPermissionsResult closes it.
                        int hasCameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                            launchCamera();
                            dialog.dismiss();
                        } else if (hasCameraPermission == PackageManager.PERMISSION_DENIED) {
                            String[] permissions = new String[]{Manifest.permission.CAMERA};
                            requestPermissions(permissions, cameraPermissionRequestCode);
                        }
                    }
                };

                cameraLayout.setOnClickListener(launchCameraListener);
                camera.setOnClickListener(launchCameraListener);

                View.OnClickListener launchGalleryListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int hasReadFilePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                        // The gallery path closes the dialog first, whatever the permission state
                        // is.
                        dialog.dismiss();
                        if (hasReadFilePermission == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, galleryRequestCode);
                        } else if (hasReadFilePermission == PackageManager.PERMISSION_DENIED) {
                            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                            requestPermissions(permissions, galleryPermissionRequestCode);
                        }
                    }
                };

                galleryLayout.setOnClickListener(launchGalleryListener);
                gallery.setOnClickListener(launchGalleryListener);


                dialog.show();
            }
        });
        return rootView;
    }

    /**
     * Copies the current list into the diary before returning it. Returns null when no diary came
     * in the arguments.
     */
    public DiaryPage getDiary() {
        if (diary != null)
            diary.setImageList(imageList);
        return diary;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
            addImage(imagePath);
            fileHelper.scanMediaFile(imagePath);
        } else if (requestCode == galleryRequestCode) {
            if (intent != null) {
                // Resolve the picked image's file path through the media store
                Uri galleryUri = intent.getData();
                // The DATA column gives the file path of the picked image, and only the first row
                // is read.
                String[] filePathColumn = {MediaStore.Files.FileColumns.DATA};
                Cursor cursor = context.getContentResolver().query(galleryUri, filePathColumn, null, null, null);
                assert cursor != null;
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                cursor.moveToFirst();
                addImage(cursor.getString(columnIndex));
                cursor.close();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (dialog != null)
            dialog.dismiss();
        switch (requestCode) {
            case cameraPermissionRequestCode:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                }
                break;
            case galleryPermissionRequestCode:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, galleryRequestCode);
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement AddImageListener fails right away with a
        // RuntimeException.
        if (context instanceof AddImageListener) {
            listener = (AddImageListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement replaceAddImageFragment");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the host's items so that only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.special_text_menu, menu);
        menu.findItem(R.id.done).setTitle("DONE");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done:
                // Any failure while saving is only printed, and the user stays on this screen.
                try {
                    diary.setImageList(imageList);
                    DiaryFacade facade = new DiaryFacade(context);
                    facade.insertDiary(diary);
                    Intent mainIntent = new Intent(context, ListDiaryPagesActivity.class);
                    // The list screen is started afresh and this activity is finished, so back
                    // does not return to the editor.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host.
        listener = null;
    }

    public interface AddImageListener {
    }
}
