/*
 * Folder-wise image picker. It reads one folder from the static
 * GalleryImageFoldersActivity.allImagesPerFolder by the index in its intent and shows that
 * folder's images in a multi-pick grid. On Done, it returns the picked paths to the calling
 * activity. It relies on that list having been filled earlier in the same process.
 */
package com.rr.consultants.gallerymultipick.galleryFolderwise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.customimagepicker.CustomImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one MediaStore folder (extra "imgFolderPosition", an index into
 * GalleryImageFoldersActivity.allImagesPerFolder). The user picks up to ten; their paths are
 * returned as the String[] extra "all_path".
 */
public class CustomGalleryActivityNew extends BaseActivity {

    private CustomImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_gallery_activity);

        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        // A missing extra means folder 0.
        int folderPosition = getIntent().getIntExtra("imgFolderPosition", 0);
        ArrayList<String> paths = new ArrayList<String>();
        // An index outside the list leaves the grid empty and the title unchanged, instead of
        // throwing.
        if (folderPosition >= 0 && folderPosition < GalleryImageFoldersActivity.allImagesPerFolder.size()) {
            Model_galleryFolder folder = GalleryImageFoldersActivity.allImagesPerFolder.get(folderPosition);
            // A folder with a null path list shows no images.
            if (folder.getAllImgPathInsideFolder() != null) {
                paths.addAll(folder.getAllImgPathInsideFolder());
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(folder.getImgFolderName());
            }
        }

        GridView gridView = (GridView) findViewById(R.id.gv_custom_gallery);
        adapter = new CustomImageAdapter(this, imageLoader, paths);
        adapter.setMultiplePick(true);
        gridView.setAdapter(adapter);
        adapter.addAll(paths);

        Button done = (Button) findViewById(R.id.btn_custom_gallery_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> selected = adapter.getSelected();
                // With nothing picked, a toast is shown, the screen stays open and no result is
                // set.
                if (selected.isEmpty()) {
                    Toast.makeText(CustomGalleryActivityNew.this, "Please select at least one image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The result holds a String[] in the order getSelected returns, so two picks give
                // an array of length 2 under "all_path". Leaving with back instead sets no result,
                // and the caller sees RESULT_CANCELED.
                Intent data = new Intent().putExtra("all_path", selected.toArray(new String[selected.size()]));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
