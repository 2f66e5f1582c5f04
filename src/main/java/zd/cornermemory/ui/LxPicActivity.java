/*
 * Looks up a typed key, shows its remark text and picture, and lets the user replace either one.
 * search() takes the remark from a saved key_LX override, else from Dictionary.dic, else the key
 * itself. It takes the picture from a saved key_LXPIC path, else a Dictionary.pic resource, else
 * an error image. Tapping the picture asks for storage permission, opens a picker and stores the
 * chosen path, compressing the file through Tiny first when FileUtil.checkFileSize rejects it.
 * Every save and reset is keyed by ansStr, so a lookup must run before any of them.
 */
package zd.cornermemory.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;

import zd.cornermemory.R;
import zd.cornermemory.utils.Dictionary;
import zd.cornermemory.utils.FileUtil;
import zd.cornermemory.utils.PicassoUtil;
import zd.cornermemory.utils.SPUtils;
import zd.cornermemory.utils.Uri2PathUtil;
import zd.cornermemory.utils.Utils;
import zd.cornermemory.view.CustomDialog;

public class LxPicActivity extends BaseActivity {

    private EditText ans;
    private ImageView img;
    private TextView remark;
    private TextView reset;
    private TextView no_data;
    public static final int CHOOSE_PHOTO = 2;
    String imagePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lx_pic);
        ans = (EditText) findViewById(R.id.ans);
        remark = (TextView) findViewById(R.id.remark);
        reset = (TextView) findViewById(R.id.reset);
        no_data = (TextView) findViewById(R.id.no_data);
        img = (ImageView) findViewById(R.id.img);

        ans.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Runs the lookup for any editor action, including Enter, and passes its result
                // back as the handled flag.
                return search();
            }
        });
        // search() upper-cases the key itself, so lookups do not depend on how this transformation
        // displays the text.
        ans.setTransformationMethod(new UpperCaseTransform());
        setBackImage();
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A picture is saved under the key of the last lookup, so one must have run.
                if (ansStr != null) {
                    requestExternal();
                }
            }
        });
        remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark is empty before the first lookup, or after looking up an empty key
                // with no saved remark; in those cases no edit dialog opens.
                if (!TextUtils.isEmpty(remark.getText().toString())) {
                    update(remark, ansStr);
                }
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(mContext)
                        .setTitle(ansStr + getString(R.string.pic_defult))
                        .setMessage(getString(R.string.sure_))
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Both overrides go first, then search() reloads the reset key,
                                // so the Dictionary defaults are displayed.
                                SPUtils.getInstance().remove(ansStr + "_LX");
                                SPUtils.getInstance().remove(ansStr + "_LXPIC");
                                // Writes ansStr back to the field so the search() below reads the
                                // same key, even if the field was edited after the last lookup.
                                ans.setText(ansStr);
                                search();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Key of the last lookup, trimmed and upper-cased. Picture and remark saves use it, not the
     * field's current text. It is null until the first search.
     */
    private String ansStr;

    /**
     * Clears the remark, then recomputes ansStr from the field. For input " ab " the key becomes
     * AB, and the preferences AB_LX and AB_LXPIC are read.
     */
    private boolean search() {
        remark.setText("");
        ansStr = ans.getText().toString().trim().toUpperCase();
        String defLxStr = Dictionary.dic.get(ansStr);
        // A key with no dictionary entry, or an empty one, shows the key itself as its remark.
        if (TextUtils.isEmpty(defLxStr)) {
            defLxStr = ansStr;
        }
        String remarkStr = SPUtils.getInstance().getString(ansStr + "_LX", defLxStr);
        String picStr = SPUtils.getInstance().getString(ansStr + "_LXPIC", "");
        remark.setText(remarkStr);
        boolean flag;
        // A saved picture takes precedence over the dictionary picture, and it is the only case
        // that shows reset. Reset stays hidden when only a remark override exists.
        if (!TextUtils.isEmpty(picStr)) {
            flag = true;
            PicassoUtil.showPicture(mContext, picStr, img);
            reset.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(picStr)) {
            Integer resId = Dictionary.pic.get(ansStr);
            if (resId != null) {
                img.setVisibility(View.VISIBLE);
                // no_data is hidden only when a dictionary picture is found; the other branches
                // leave its visibility unchanged.
                img.setImageResource(resId);
                no_data.setVisibility(View.GONE);
                reset.setVisibility(View.GONE);
            } else {
                img.setImageResource(R.drawable.image_error);
                reset.setVisibility(View.GONE);
            }
            flag = true;
        } else {
            flag = false;
        }
        // Each branch that runs sets flag to true, so the editor action is reported as handled.
        return flag;
    }

    private void requestExternal() {
        // The picker opens only after the permission is granted. A denial does nothing, and the
        // user sees no change.
        PermissionsUtil
                .requestPermission(getApplication(), new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                openAlbum();
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {

                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE
                );
    }

    private void openAlbum() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_PHOTO:
                // Cancelled picks are dropped without feedback, and so are successful picks below
                // API 19.
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        handleImageOnKitKat(data);
                    }
                }
                break;
            default:
                break;
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        Uri uri = data.getData();
        // Uri2PathUtil turns the content URI into a file path. A null or empty result makes
        // displayImage show the failure toast.
        imagePath = Uri2PathUtil.getPath(LxPicActivity.this, uri);
        displayImage(imagePath);
    }

    private void displayImage(String imagePath) {
        if (imagePath != null && !imagePath.equals("")) {
            // The picked picture is shown at once, before the size check runs or any compression
            // finishes.
            PicassoUtil.showPicture(mContext, imagePath, img);
            File fileImage = new File(imagePath);
            // If checkFileSize returns true, the original path is stored straight away. If it
            // returns false, the file is compressed and only the compressed copy's path is saved,
            // once Tiny reports success.
            boolean flag = FileUtil.checkFileSize(fileImage);
            if (!flag) {
                showProgressDialog(getString(R.string.hanle_), false);
                handleImage(fileImage);
            } else {
                // Saved under the key current when the pick returns; for example, a lookup of ab
                // stores AB_LXPIC.
                SPUtils.getInstance().put(ansStr + "_LXPIC", imagePath);
            }
        } else {
            Toast.makeText(this, getString(R.string.get_pic_faile), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reassigned by every update() call. The dialog listeners read editText from this field, so
     * they act on the dialog built most recently.
     */
    private View view;
    private EditText editText;

    /**
     * title is the lookup key. It names the dialog and forms the preference key title_LX under
     * which the edited remark is saved.
     */
    private void update(final TextView textView, final String title) {
        LayoutInflater factory = LayoutInflater.from(mContext);
        view = factory.inflate(R.layout.edit_remark_layout, null);
        editText = (EditText) view.findViewById(R.id.edit_text);
        String text = textView.getText().toString();
        editText.setText(text);
        editText.setSelection(text.length());

        new CustomDialog.Builder(mContext)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.hideKeyboard(editText);
                    }
                })
                .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input that is empty after trimming is ignored, so this dialog can change
                        // a remark but cannot blank it.
                        final String editVal = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(editVal)) {
                            textView.setText(editVal);
                            SPUtils.getInstance().put(title + "_LX", editVal);
                        }
                    }
                })
                .show();
        Utils.showKeyboard(editText);
    }

    private void handleImage(File fileImage) {
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        // Compression runs with the default FileCompressOptions and reports through the callback,
        // where outfile is the path of the compressed file.
        Tiny.getInstance().source(fileImage).asFile().withOptions(options).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String outfile, Throwable t) {
                //return the compressed file path
                if (isSuccess) {
                    // Reads ansStr when the callback arrives, so a new lookup started during
                    // compression changes the key the picture is saved under.
                    SPUtils.getInstance().put(ansStr + "_LXPIC", outfile);
                    dismissProgressDialog();
                } else {
                    dismissProgressDialog();
                    // On failure nothing is stored, although the picture is already on screen from
                    // displayImage.
                    Toast.makeText(mContext, getString(R.string.put_pic_faile), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
