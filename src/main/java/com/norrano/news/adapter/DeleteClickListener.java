/*
 * Handles taps on a row's delete button. It reads the row position from the button's tag, deletes
 * that item's record through deleteFromDb, removes the item from the adapter's list and refreshes
 * the list.
 */
package com.norrano.news.adapter;

import android.view.View;

import com.norrano.news.view.ListClickButton;

class DeleteClickListener implements View.OnClickListener {
    final NewsListAdapter2 adapter;

    DeleteClickListener(NewsListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int index = ((Integer) ((ListClickButton) view).getTag()).intValue();
        adapter.deleteFromDb(adapter.list.get(index).getId());
        // Removing the item shifts every later item down by one. notifyDataSetChanged then rebinds
        // the rows, and bindDeleteButton gives each button its new position.
        adapter.list.remove(index);
        adapter.notifyDataSetChanged();
    }
}
