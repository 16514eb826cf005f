/*
 * List adapter that draws FileInfo rows for the file browser and reuses row views through a
 * ViewHolder stored in each view's tag. Folder rows show an item count and an arrow. File rows
 * show type and size, plus either a checkbox or an imported label, depending on whether the file's
 * path, or its toggled storage form, is among the shelf database's book paths. Binding an imported
 * file marks it selected, which the click listener reads to ignore taps. Each file-row bind also
 * refreshes importedPaths and the static counters, and every bind restores checkbox state from
 * selectedFiles.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

import java.util.List;

//这是一个自定义的适配器 继承BaseAdapter

/**
 * FileInfo 的适配器
 * */
public class FileSearchAdapter extends BaseAdapter {
    /**
     * The list passed to the constructor is held as given; updateFiles replaces it.
     */
    private List<FileInfo> files;
    /**
     * Only read here, to restore checkbox state; null or empty leaves every box unchecked.
     */
    private List<FileInfo> selectedFiles ;
    private Context context;//上下文
    private LayoutInflater inflater;
    public static int fileCount=0;
    /**
     * Both counters are static, so all adapter instances share them: fileCount goes up by one each
     * time a file row is bound, and importedCount each time an imported file row is bound.
     */
    public static int importedCount=0; //fileCount正常扫描获得的文件集个数   importedCount 为该集合在已经导入的个数
    /**
     * Null until the first file row is bound; after that it holds every book path from
     * BookShelfDao.
     */
    public List<String> importedPaths;
    public FileSearchAdapter(Context context, List<FileInfo> files,	List<FileInfo> selectedFiles ) {
        this.files=files;
        this.context = context;
        this.selectedFiles = selectedFiles;
        inflater=LayoutInflater.from(context);
    }

	@Override
	public int getCount() {
		return files.size() ;
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids refer to positions, not to files, once
        // updateFiles swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are found once and kept in the tag; reused rows take
        // that holder, so every bind below must set every view again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.bookshelf_adapter_search, null);
            holder.fileIcon = (ImageView)convertView.findViewById(R.id.file_icon);
            holder.fileNameView = (TextView)convertView.findViewById(R.id.file_name);
            holder.fileTypeView  = (TextView)convertView.findViewById(R.id.file_type);
            holder.fileSizeView = (TextView)convertView.findViewById(R.id.file_size);
            holder.rightIcon = convertView.findViewById(R.id.bookshelf_search_adpter_righticon);
            holder.selectBox = (CheckBox)convertView.findViewById(R.id.bookshelf_search_cb_file_select);
            holder.importedLabel = (TextView)convertView.findViewById(R.id.bookshelf_search_tv_file_imported);
            holder.rowLayout = (RelativeLayout)convertView.findViewById(R.id.bookshelf_search_adapter_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        FileInfo item= files.get(position);
        // A negative size hides the row, and the checkbox is then left as it was.
        if(item.getFileSize()<0){
            holder.rowLayout.setVisibility(View.GONE);
        }else{
            holder.rowLayout.setVisibility(View.VISIBLE);
            // Long names are cut according to screen width: more than 21 characters at 720 or
            // wider, more than 12 at 480 or wider, more than 11 below that; a 15-character name at
            // width 600 shows its first 12 characters plus "...".
            if(ToolUtils.getScreenWidth()>=720){
                if(item.getFileName().length()>21){
                    holder.fileNameView.setText(item.getFileName().substring(0, 21)+"...");
                }else{
                    holder.fileNameView.setText(item.getFileName());
                }
            }else if(ToolUtils.getScreenWidth()>=480){
                if(item.getFileName().length()>12){
                    holder.fileNameView.setText(item.getFileName().substring(0, 12)+"...");
                }else{
                    holder.fileNameView.setText(item.getFileName());
                }
            }else{
                if(item.getFileName().length()>11){
                    holder.fileNameView.setText(item.getFileName().substring(0, 11)+"...");
                }else{
                    holder.fileNameView.setText(item.getFileName());
                }
            }
            if (item.isDirectory()) {
                holder.fileIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.file_icon));
                holder.fileTypeView.setText("");
				// For folders the size field holds an item count, cast to int for display.
				holder.fileSizeView.setText(((int)item.getFileSize()) + ApplicationData.instance.getResources().getString(R.string.file_number));
                holder.rightIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.import_right_icon));
                updateViewVisibility(holder, 0,false);
            }else{
                // Only .txt and .epub set an icon here, compared without regard to case.
                if (".txt".equalsIgnoreCase(item.getFileType())) {
                    holder.fileIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.txt_icon));
                }else if(".epub".equalsIgnoreCase(item.getFileType())) {
                    holder.fileIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.epub_icon));
                }
				// substring(1) drops the leading dot, so the type must be at least one character
				// long; ".txt" shows as TXT.
				holder.fileTypeView.setText(ApplicationData.instance.getResources().getString(R.string.file_type)+  item.getFileType().substring(1).toUpperCase()+ "  ");
                holder.fileSizeView.setText( ApplicationData.instance.getResources().getString(R.string.file_size)+ item.getFileSize()+"kb");
                holder.rightIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bookshelf_file_unselect));
                fileCount++;
                BookShelfDao bookShelfDao = new BookShelfDao();
                importedPaths  =bookShelfDao.getAllBookPaths();
                // A file counts as imported if its path or the toggled storage form of that path
                // is in the database; it is then flagged selected and shows the imported label
                // instead of the checkbox.
                if (importedPaths.contains(item.getFilePath()) || importedPaths.contains(FileUtil.toggleStoragePath(item.getFilePath()))) {
                    importedCount++;
                    item.setSelected(true);
                    updateViewVisibility(holder, 1,true);
                } else {
                    updateViewVisibility(holder, 1,false);
                }
            }
	    	// The checked state is set on every bind so a reused row never keeps an old tick;
	    	// membership is tested by path through FileInfo.equals.
	    	if(selectedFiles==null||selectedFiles.size()<=0){
                holder.selectBox.setChecked(false);
            }else{
                holder.selectBox.setChecked(selectedFiles.contains(item));
            }
        }
        return convertView;
    }
    /**
     * Replaces the backing list and asks the list view to bind its rows again.
     */
    public void updateFiles(List<FileInfo> files) {
    	this.files = files;
    	notifyDataSetChanged();
    }
    /**
     * Type 0 is a folder row, where only the arrow shows; for any other type the arrow hides and
     * isImport chooses the imported label over the checkbox. INVISIBLE keeps each hidden view's
     * space in the layout.
     */
    private void updateViewVisibility(ViewHolder holder, int type,boolean isImport) {
        if (type == 0) {
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.importedLabel.setVisibility(View.INVISIBLE);
            holder.selectBox.setVisibility(View.INVISIBLE);
        } else {
            holder.rightIcon.setVisibility(View.INVISIBLE);
            if(isImport){
                holder.selectBox.setVisibility(View.INVISIBLE);
                holder.importedLabel.setVisibility(View.VISIBLE);
            }else{
                holder.selectBox.setVisibility(View.VISIBLE);
                holder.importedLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Holds the row's views, found once when the row is inflated, so later binds need no lookups.
     */
    private class ViewHolder {
        ImageView fileIcon;
        TextView fileNameView;
        TextView fileTypeView;
        TextView fileSizeView;
        View rightIcon;
        CheckBox selectBox;
        TextView importedLabel;
        RelativeLayout rowLayout;
    }


}
