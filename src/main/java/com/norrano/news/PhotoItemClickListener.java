/*
 * Toggles selection of a photo in PhotoItemActivity's grid. Each item's isSelected flag is kept in
 * step with the activity's selectedPaths list, which is capped at maxCount. After each accepted
 * change, the finish button shows the count as 完成(n/max) and the adapter redraws.
 */
package com.norrano.news;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norrano.news.bean.ImageItem;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoItemActivity activity;

    PhotoItemClickListener(PhotoItemActivity photoItemActivity) {
        activity = photoItemActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes imageItems directly.
        final ImageItem item = activity.imageItems.get(position);

        if (item != null) {
            if (item.isSelected) {
                item.isSelected = false;
                // Paths are matched by thumbnailPath, and remove takes out the first equal entry.
                activity.selectedPaths.remove(item.thumbnailPath);
            } else {
                // The path is added first and removed again if that pushes the size above
                // maxCount, so the limit check counts the new pick. Example: with maxCount 9 and 9
                // already picked, a tenth tap makes the size 10, is undone, and shows a toast.
                activity.selectedPaths.add(item.thumbnailPath);
                // 如果已经最大张数，则return
                if (activity.selectedPaths.size() > activity.maxCount) {
                    activity.selectedPaths.remove(item.thumbnailPath);
                    Toast.makeText(activity, "最多选择" + activity.maxCount + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                item.isSelected = true;
            }
            activity.finishButton.setText("完成" + "("+activity.selectedPaths.size() + "/"+ activity.maxCount+")");

            activity.adapter.notifyDataSetChanged();
        } else {
            // A null entry leaves the selection unchanged and asks the user to choose again.
            Toast.makeText(activity, "没有获取到资源,请重新选择", Toast.LENGTH_SHORT).show();
        }
    }
}
