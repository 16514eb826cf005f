/*
 * Handles taps in the file list. Tapping an already-imported entry does nothing, tapping a folder
 * opens it and reloads the list, and tapping a file toggles its checkbox and its place in the
 * activity's selectedFiles. After each file toggle, the add-to-shelf button label, its highlighted
 * count, the bottom bar's visibility and the select-all state are updated to agree with the
 * selection. The bottom bar slides in on the first pick and hides again when the selection becomes
 * empty.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

import java.util.ArrayList;

@NBSInstrumented
class FileListItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;
	FileListItemClickListener(SearchActivity activity_) {
		activity = activity_;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// The item comes from the list view, but the add and remove steps below use activity.files
		// at the same position, so the two lists must stay in the same order.
		FileInfo file = (FileInfo) activity.fileListView.getItemAtPosition(position);
		// The adapter marks imported files as selected, so taps on them are ignored; the exit
		// trace call runs before the early return so that every enter call has a matching exit.
		if (file.isSelected()) {
            NBSEventTraceEngine.onItemClickExit();
			return;
		}
		if (file.isDirectory()) {
			// 打开目录并且列出目录文件
			if(ToolUtils.getParentStoragePath().equals(activity.currentPath))
			{
				// If the current folder is the storage root, going one level deeper reveals the
				// path label and icon.
				activity.pathLabel.setVisibility(View.VISIBLE);
				activity.pathIcon.setVisibility(View.VISIBLE);
			}
			if(activity.bottomBar.getVisibility() == View.VISIBLE){ //如果进入另一个目录，原始状态下选中的文件将被取消，要隐藏掉底部按钮
				activity.hideBottomBar();
			}
			activity.currentPath = file.getFilePath();
			activity.loadFiles();
		} else {
			// 切换所选文件的选中状态并更新底部按钮
			if(!activity.adapter.importedPaths.contains(file.getFileName())){
				// Only the first pick starts the slide-in: the bar moves up from 46dp below its
				// place in 50 ms, and fillAfter keeps it at the end position.
				if(activity.bottomBar.getVisibility() != View.VISIBLE){
					activity.bottomBar.setVisibility(View.VISIBLE);
					TranslateAnimation animation = new TranslateAnimation
							(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.ABSOLUTE, ToolUtils.dpToPx(46),
									Animation.ABSOLUTE, 0.0f
							);
					animation.setDuration(50); 
					animation.setFillAfter(true);
					animation.setAnimationListener(new BottomBarAnimationListener(this));
					activity.bottomBar.startAnimation(animation);
				}
				// selectedFiles is created only when the first file is picked.
				if(activity.selectedFiles==null){
					activity.selectedFiles = new ArrayList<FileInfo>();
				}
				CheckBox selectBox = (CheckBox)view.findViewById(R.id.bookshelf_search_cb_file_select);
				// The row click toggles the checkbox itself, and the new checked state decides
				// whether the file is added or removed; removal matches by path through
				// FileInfo.equals.
				selectBox.setChecked(!selectBox.isChecked());
				if(selectBox.isChecked()){
					activity.selectedFiles.add(activity.files.get(position));
				}else{
					activity.selectedFiles.remove(activity.files.get(position));
				}
                ForegroundColorSpan numberStyle = new ForegroundColorSpan(Color.parseColor("#22a7a7"));
				// The label is built as the string resource followed by the count in parentheses,
				// for example label + "(3)".
				activity.addToShelfButton.setText(ApplicationData.instance.getResources().getString(R.string.put_book_to_bookshelf)+"("+activity.selectedFiles.size()+")");
                String number = activity.selectedFiles.size()+"";
                SpannableStringBuilder spannableText = new SpannableStringBuilder(activity.addToShelfButton.getText().toString());
                // The span starts at index 5, so it colors exactly the digits only if the label
                // plus "(" is five characters long; a count of 12 colors characters 5 and 6.
                spannableText.setSpan(numberStyle, 5, 5+number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.addToShelfButton.setText(spannableText);
				// Unchecking the last file hides the bar again.
				if(activity.selectedFiles.size()==0){
					activity.hideBottomBar();
				}
				// When every file that is not yet imported is picked, the button switches to
				// cancel-all; for example, with 10 files of which 3 are imported, picking 7 sets
				// allSelected.
				if(activity.selectedFiles.size() == activity.totalFileCount-activity.importedFileCount){
					activity.selectAllButton.setText(R.string.cancel_all_selected);
					activity.allSelected = true;
				}else{
					activity.selectAllButton.setText(R.string.select_all);
					activity.allSelected = false;
				}
			}
		}
        // This exit call pairs with the enter call for both the folder path and the file path.
        NBSEventTraceEngine.onItemClickExit();
	}
}
