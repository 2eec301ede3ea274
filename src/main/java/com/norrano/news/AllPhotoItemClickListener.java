/*
 * Opens the photo list for a tapped album bucket in AllPhotoActivity. It first reports the
 * selected position to the activity. It then starts PhotoItemActivity for a result under
 * REQUEST_PICK, passing that bucket's images, the remaining add allowance and the current
 * selection.
 */
package com.norrano.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AllPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final AllPhotoActivity allPhotoActivity;

    AllPhotoItemClickListener(AllPhotoActivity allPhotoActivity) {
        this.allPhotoActivity = allPhotoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        allPhotoActivity.onBucketSelected(position);
        Intent intent = new Intent(allPhotoActivity, PhotoItemActivity.class);
        // The cast to Serializable throws ClassCastException at runtime unless the bucket's
        // imageList object is serializable.
        intent.putExtra("image_list",
                (Serializable) allPhotoActivity.imageBuckets.get(position).imageList);
        intent.putExtra("can_add_image_size", allPhotoActivity.canAddImageSize);
        intent.putStringArrayListExtra("selectList", allPhotoActivity.selectList);
        allPhotoActivity.startActivityForResult(intent, AllPhotoActivity.REQUEST_PICK);
    }
}
