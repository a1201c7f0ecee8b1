/*
 * Queries the media store for document files on external storage, splits each file path into a
 * file name and a folder, and shows them in a list with an icon chosen by suffix. init reads three
 * extras from the launching intent, fills fileList through queryFiles, then sets an adapter over
 * that list, so initView must find the ListView before calling init. Tapping a row opens
 * UploadActivity with that row's name and folder plus the three extras. When UploadActivity
 * returns result code 1 for request 0, this screen closes.
 */
package com.welsara.ssenterprise.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsara.ssenterprise.R;

import java.util.ArrayList;
import java.util.List;

public class FindFileActivity extends BaseActivity {

    /**
     * Filled once by queryFiles during init. Both the adapter and the click listener index into it
     * by list position, so a row's position is its index here.
     */
    private List<FileInfo> fileList;
    private ListView lv;

    /**
     * These three extras are read in init and are only forwarded to UploadActivity when a row is
     * tapped. Any extra the caller did not set stays null.
     */
    private String mappingtype;
    private String nameStr;
    private String ruleId;

    private void init() {
        // 上一级页面传来的数据
        Intent intent = getIntent();
        ruleId = intent.getStringExtra("rule_id");
        mappingtype = intent.getStringExtra("mappingtype");
        nameStr = intent.getStringExtra("typeName");

        // queryFiles appends to this list, so it must be created before that call.
        fileList = new ArrayList<>();
        queryFiles();
        lv.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                // A recycled row view is reused. Otherwise a new row is inflated with attachToRoot
                // false, because ListView attaches rows itself.
                if (convertView != null) {
                    view = convertView;
                } else {
                    view = LayoutInflater.from(FindFileActivity.this).inflate(R.layout.file_item,
                            parent, false);
                }
                ImageView iv_type = (ImageView) view.findViewById(R.id.iv_type);
                TextView nameTV = (TextView) view.findViewById(R.id.name);
                TextView positionTV = (TextView) view.findViewById(R.id.position);

                FileInfo fileInfo = fileList.get(position);
                nameTV.setText(fileInfo.getName());
                positionTV.setText(fileInfo.getPosition());

                // These are independent suffix checks, and each one that matches sets the icon.
                // When a name matches none of them, setImageResource is not called, so a recycled
                // row keeps the icon it was last given.
                if (fileInfo.getName().endsWith(".txt")) {
                    iv_type.setImageResource(R.drawable.icon_txts);
                }
                if (fileInfo.getName().endsWith(".doc")){
                    iv_type.setImageResource(R.drawable.icon_words);
                }
                if (fileInfo.getName().endsWith(".pdf")){
                    iv_type.setImageResource(R.drawable.icon_pdfs);
                }
                if (fileInfo.getName().endsWith(".exls")){
                    iv_type.setImageResource(R.drawable.icon_exls);
                }
                return view;
            }

            @Override
            public long getItemId(int position) {
                // The list position doubles as the item id.
                return position;
            }

            @Override
            public Object getItem(int position) {
                return fileList.get(position);
            }

            @Override
            public int getCount() {
                return fileList.size();
            }
        });
    }

    /**
     * Reads external media rows whose DATA path ends in one of five suffixes. Each ? in the
     * selection takes one pattern, in order. The sort order is null, so the provider decides the
     * row order.
     */
    private void queryFiles() {
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE};
        ContentResolver resolver = getContentResolver();
        // The files table of the external volume holds every indexed file, not only media, which
        // is why a path filter is needed.
        Uri parse = Uri.parse("content://media/external/file");

        // In LIKE, % matches any prefix, so "%.pdf" matches a DATA value such as
        // "/sdcard/Docs/a.pdf".
        Cursor cursor = resolver.query(
                parse, projection,
                // 这里是查询条件
                MediaStore.Files.FileColumns.DATA + " like ?" + " or "
                        + MediaStore.Files.FileColumns.DATA + " like ?"+ " or "
                        + MediaStore.Files.FileColumns.DATA + " like ?"+ "or "
                        + MediaStore.Files.FileColumns.DATA + " like ?"+ " or "
                        + MediaStore.Files.FileColumns.DATA + " like ?"
                        ,
                new String[]{"%.txt", "%.doc", "%.pdf", "%.xls", "%.xlsx"}, null);
        // The resolver can return null, and then the list stays empty.
        if (cursor != null) {
            // moveToFirst is false when no row matched, which leaves fileList empty and skips the
            // loop.
            if (cursor.moveToFirst()) {
                // The column indexes are looked up once and reused for every row.
                int idindex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                int dataindex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int sizeindex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                do {
                    String id = cursor.getString(idindex);
                    String path = cursor.getString(dataindex);
                    String size = cursor.getString(sizeindex);
                    FileInfo fileBean = new FileInfo();
                    fileBean.setId(id);
                    fileBean.setPath(path);
                    fileBean.setSize(size);
                    // Example: "/sdcard/Docs/a.pdf" gives the name "a.pdf" and the position
                    // "/sdcard/Docs/", with the trailing slash kept. A path with no slash gives -1
                    // here, so the name is the whole path and the position is "".
                    int lastIndexOf = path.lastIndexOf("/");
                    String name = path.substring(lastIndexOf + 1);
                    fileBean.setName(name);
                    fileBean.setPosition(path.substring(0, lastIndexOf + 1));
                    Log.e("test", name);
                    fileList.add(fileBean);
                } while (cursor.moveToNext());
            }
            // The cursor is closed only after every row has been copied into FileInfo objects.
            cursor.close();
        }
    }

    @Override
    public void initView(View contentview) {
        // lv must be assigned before init, because init sets the adapter on it.
        lv = (ListView) contentview.findViewById(R.id.lv_findfile);
        init();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity is started for result with request code 0 so that onActivityResult
                // can recognise its reply.
                Intent i = new Intent(FindFileActivity.this, UploadActivity.class);
                i.putExtra("name", fileList.get(position).getName());
                i.putExtra("typeName", nameStr);
                i.putExtra("position", fileList.get(position).getPosition());
                i.putExtra("mappingtype", mappingtype);
                i.putExtra("rule_id", ruleId);
                startActivityForResult(i, 0);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 with result code 1 closes this screen. Any other result leaves the list
        // open.
        if (requestCode == 0 && resultCode == 1) {
            finish();
        }
    }

    @Override
    public int setResContent() {
        return R.layout.act_findfile;
    }

    @Override
    public String setTitle() {
        return "文件选择";
    }

}
