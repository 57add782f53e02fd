/*
 * Lists the device's external-storage images grouped by their media-store bucket name, shows one
 * grid cell per folder, and relays the paths picked inside a folder back to its own caller.
 * onCreate wires the grid click and then scans the media store. The scan fills the shared static
 * allImagesPerFolder list and binds it to the grid. Folders whose every image path contains the
 * app's name are dropped before binding. Tapping a folder starts CustomGalleryActivityNew for a
 * result, and a RESULT_OK reply carrying "all_path" is passed on unchanged before this activity
 * finishes.
 */
package com.rr.consultants.gallerymultipick.galleryFolderwise;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;

import java.util.ArrayList;

public class GalleryImageFoldersActivity extends BaseActivity {
    private static final int REQUEST_PERMISSIONS = 100;
    /**
     * Public and static, so its contents outlive this activity; each scan empties it with clear()
     * and rebuilds it from scratch.
     */
    public static ArrayList<Model_galleryFolder> allImagesPerFolder = new ArrayList<Model_galleryFolder>();
    GridView gridvwForFolder;
    private static final int GALLERY_REQUEST = 2000;
    ImageFolderAdapter imageFolderAdapter;
    /**
     * Set during each row's folder search and read right after it, to choose between appending to
     * an existing folder and creating a new one.
     */
    boolean isFolderWithSameNameExists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folderwise_gallery);

        gridvwForFolder = (GridView) findViewById(R.id.folder_gridvw);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("" + getString(R.string.custom_gallery_title));
        }

        gridvwForFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(GalleryImageFoldersActivity.this, CustomGalleryActivityNew.class);
                Bundle bundleObject = new Bundle();
                bundleObject.putInt("SelectedCount", 0);
                // i is the clicked grid position; the grid's adapter is built over
                // allImagesPerFolder after filtering, so this is a position in the filtered list.
                bundleObject.putInt("imgFolderPosition", i);
                intent.putExtras(bundleObject);
                startActivityForResult(intent, GALLERY_REQUEST);
            }
        });
        // call Folder method to get list of folder
        getAllfoldersWithImages();
    }

    private void getAllfoldersWithImages() {
        getAllGalleryDataAsPerFolders();
    }

    private ArrayList<Model_galleryFolder> getAllGalleryDataAsPerFolders() {
        allImagesPerFolder.clear();
        int int_position = 0;
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;


        String absolutePathOfImage;
        String pix_external = Environment.getExternalStorageDirectory() + "/DCIM/";
        String priv_filepath = Environment.getExternalStorageDirectory() + "/Pictures/";

        uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // Sorting by DATE_TAKEN ascending keeps each folder's paths oldest first, and folders
        // appear in the order their first image is met.
        cursor = getApplicationContext().getContentResolver().query(uri, projection, null,
                null, MediaStore.Images.Media.DATE_TAKEN + " ASC");
        try {

        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);
            System.out.println(absolutePathOfImage.length() + ":" + cursor.getString(column_index_folder_name)+":"+ cursor.getString(column_index_folder_name).length());
                Log.e("Column", absolutePathOfImage);
                Log.e("Folder", cursor.getString(column_index_folder_name));

                // Linear search by exact bucket name; on a match int_position keeps that folder's
                // index for the append below.
                for (int i = 0; i < allImagesPerFolder.size(); i++) {
                    if (allImagesPerFolder.get(i).getImgFolderName().equals(cursor.getString(column_index_folder_name))) {
                        isFolderWithSameNameExists = true;
                        int_position = i;
                        break;
                    } else {
                        isFolderWithSameNameExists = false;
                    }
                }

                if (isFolderWithSameNameExists) {


                    // The existing list is copied into a new one, extended by this path and set
                    // back, so each appended image allocates a fresh list.
                    ArrayList<String> al_path = new ArrayList<>();
                    al_path.addAll(allImagesPerFolder.get(int_position).getAllImgPathInsideFolder());
                    al_path.add(absolutePathOfImage);
                    allImagesPerFolder.get(int_position).setAllImgPathInsideFolder(al_path);
                } else {
                    // First image of a bucket not seen yet: the folder starts with a one-path
                    // list, so no stored folder has an empty list.
                    ArrayList<String> al_path = new ArrayList<>();
                    al_path.add(absolutePathOfImage);
                    Model_galleryFolder obj_model = new Model_galleryFolder();
                    obj_model.setImgFolderName(cursor.getString(column_index_folder_name));
                    obj_model.setAllImgPathInsideFolder(al_path);

                    allImagesPerFolder.add(obj_model);
                }
        }
        } finally {
            // Closed in finally so the cursor is released even if a column lookup or row read
            // throws.
            cursor.close();
        }
        for (int i = 0; i < allImagesPerFolder.size(); i++) {
            Log.e("FOLDER", allImagesPerFolder.get(i).getImgFolderName());
            // For a folder with 3 paths that all contain the app name, maxIterator[0] ends at 3,
            // equal to folderSize, so the folder is removed.
            int folderSize=allImagesPerFolder.get(i).getAllImgPathInsideFolder().size();
            int maxIterator[]={0};
            for (int j = 0; j < allImagesPerFolder.get(i).getAllImgPathInsideFolder().size(); j++) {
                Log.e("FILE", allImagesPerFolder.get(i).getAllImgPathInsideFolder().get(j));

                if(allImagesPerFolder.get(i).getAllImgPathInsideFolder().get(j).contains(getString(R.string.app_name))){
                    maxIterator[0]++;

                }


            }
            // drop folders that only hold this app's own images
            if(folderSize==maxIterator[0]){
                allImagesPerFolder.remove(allImagesPerFolder.get(i));
                // Removing shifts the next folder into index i, so i is stepped back to examine
                // that folder on the next loop turn.
                i--;
            }

        }
        imageFolderAdapter = new ImageFolderAdapter(getApplicationContext(), allImagesPerFolder);
        gridvwForFolder.setAdapter(imageFolderAdapter);

        return allImagesPerFolder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // Forwards the picked paths under the same "all_path" key; any other result code
                // or request code leaves this activity open.
                String[] selected_gallery_image_path = data.getStringArrayExtra("all_path");
                Intent data1 = new Intent().putExtra("all_path", selected_gallery_image_path);
                setResult(Activity.RESULT_OK, data1);
                finish();
            }
        }
    }
}
