/*
 * Shows the signed-in user's name, signature, gender and avatar from UserManager.mUser and lets
 * the user edit each one, log out or delete the account. initData fills the labels, setListener
 * wires the rows to onClick, and onClick sends each row to its edit routine, or to login when no
 * user is cached. Each edit writes to AVUser.currentUser(), saves it in the background, and on
 * success calls UserManager.updateUser. The avatar path runs a camera permission check, then a
 * gallery picker with a circular crop, then an AVFile upload, then a user save. Logout and
 * deletion both post true on the "login_out_success" bus channel before closing the screen.
 */
package com.template.user.activity

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView

import cn.leancloud.AVFile
import cn.leancloud.AVUser

import com.jingewenku.abrahamcaijin.commonutil.AppToastMgr
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.template.common.base.BaseActivity
import com.template.common.utils.GlideEngine
import com.template.common.utils.LiveDataBus
import com.template.common.utils.image.GlideImageLoader
import com.template.user.R
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class UserInfoActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_user_info;
    }

    override fun initData() {
        // Without a cached user the screen only routes to login and fills nothing in; onClick routes
        // the rows to login too.
        if (UserManager.mUser == null) {
            ARouterUtil.toLoginActivity();
        } else {
            UserManager.mUser?.let {
                findViewById<AppCompatTextView>(R.id.tvUsername).text = it.userName;
                findViewById<AppCompatTextView>(R.id.tvSign).text = it.signature;
                // The stored sex code is also the index into the item array in editSex. Codes
                // other than 0, 1 or 2 match no branch, so tvGender keeps whatever text it already
                // had.
                when(it.sex) {
                    0 -> {
                        findViewById<AppCompatTextView>(R.id.tvGender).text = "未设置"
                    }
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.tvGender).text = "男"
                    }
                    2 -> {
                        findViewById<AppCompatTextView>(R.id.tvGender).text = "女"
                    }
                }
                // A null icon becomes an empty string, so the loader always gets a non-null path.
                GlideImageLoader.create(findViewById<ImageView>(R.id.ivAvatar)).loadCirclePortrait(it.icon ?: "");
            }
        }
    }

    override fun setListener() {
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener {
            finish()
        };
        // The row with id btnLoginOut leads to the account deletion dialog in onClick. Plain
        // logout is wired to btnLoginOut1 below.
        findViewById<RelativeLayout>(R.id.btnLoginOut).setOnClickListener(this);
        findViewById<RelativeLayout>(R.id.rlUserAvatar).setOnClickListener(this);
        findViewById<RelativeLayout>(R.id.rlUserName).setOnClickListener(this);
        findViewById<RelativeLayout>(R.id.rlSign).setOnClickListener(this);
        findViewById<RelativeLayout>(R.id.rlGender).setOnClickListener(this);
        // Logout skips the cached-user check in onClick and needs no server round trip. It clears
        // the session, tells bus listeners, and closes the screen.
        findViewById<QMUIRoundButton>(R.id.btnLoginOut1).setOnClickListener {
            AVUser.logOut();
            AppToastMgr.shortToast(this, "退出登录成功");
            LiveDataBus.get().with("login_out_success", Boolean::class.java).postValue(true);
            finish();
        }
    }

    override fun onClick(view: View?) {
        // This guard runs before every row action. That is why editSex can use mUser!! without a
        // null check.
        if (UserManager.mUser == null) {
            ARouterUtil.toLoginActivity();
            return
        }
        when(view?.id) {
            R.id.btnLoginOut -> {
                QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("账号注销")
                        .setMessage("确认账号注销？")
                        .addAction("取消") { dialog, index ->
                            dialog.dismiss();
                        }
                        .addAction("注销") { dialog, index ->
                            dialog.dismiss();
                            showDialogLoading();
                            // The delete call targets the current session user. Only after it
                            // succeeds does the code log out, toast, post to the bus and finish.
                            // On failure the screen stays open and the user stays logged in.
                            addDisposable(
                                    AVUser.currentUser().deleteInBackground().subscribe({
                                        hideDialogLoading();
                                        AVUser.logOut()
                                        AppToastMgr.shortToast(this, "账号注销成功！");
                                        LiveDataBus.get().with("login_out_success", Boolean::class.java).postValue(true);
                                        finish();
                                    }) { e: Throwable? ->
                                        hideDialogLoading();
                                        AppToastMgr.shortToast(this, "账号注销失败！");
                                    }
                            )
                        }
                        .create().show();
            }
            R.id.rlUserAvatar -> {
                // The avatar picker can open the camera, so it is reached only through this
                // permission check.
                checkPermission(); // 先检查相机权限，权限获取成功再执行选择头像操作
            }
            R.id.rlUserName -> {
                editUserName();
            }
            R.id.rlSign -> {
                editSign();
            }
            R.id.rlGender -> {
                editSex();
            }
        }
    }

    private fun checkPermission() {
        // Before Android 6.0 there are no runtime permissions, so the picker opens directly. On
        // newer versions the picker opens only if CAMERA is already granted. Otherwise it waits
        // for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(
                        Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED) {
            //没有权限
            //请求权限
            requestPermissions(arrayOf( // 权限数组，存储你想申请的权限，这里是相机权限
                    Manifest.permission.CAMERA
            ), 0)
        } else { //有权限
            chooseAvatar();
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray,
    ) { //把申请权限后的结果返回父类处理
        // The request code is not checked, because checkPermission is the only caller of
        // requestPermissions here. It always uses 0.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //onRequestPermissionsResult方法
        //第一个参数为requestCode，即requestPermissions方法的第二个参数，这里是0，由此来区分哪个权限请求的结果
        //第二个参数为权限列表，这里即相机权限Manifest.permission.CAMERA
        //第三个参数为权限结果列表
        //grantResults存储当前所有权限结果，0为允许
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //PackageManager.PERMISSION_GRANTED值为0
            //权限被允许
            chooseAvatar();
        } else { //授权被拒绝
            Toast.makeText(this, "相机权限是拍照必要权限", Toast.LENGTH_LONG).show()
        }
    }

    private fun editSex() {
        val items = arrayOf("未设置", "男", "女");
        // The index the user taps is stored directly as the new sex code. For example, tapping the
        // second item gives i = 1, so "sex" is saved as 1. initData then shows the same label on
        // the next load.
        QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(UserManager.mUser!!.sex)
                .addItems(items) { di: DialogInterface, i: Int ->
                    when(i) {
                        0 -> {
                            findViewById<AppCompatTextView>(R.id.tvGender).text = "未设置"
                        }
                        1 -> {
                            findViewById<AppCompatTextView>(R.id.tvGender).text = "男"
                        }
                        2 -> {
                            findViewById<AppCompatTextView>(R.id.tvGender).text = "女"
                        }
                    }
                    // The label is updated before the save; a failed save puts the old value and
                    // label back.
                    di.dismiss()
                    showDialogLoading()
                    val user = AVUser.currentUser();
                    val oldSex = user.getInt("sex")
                    user.put("sex", i);
                    addDisposable(
                            user.saveInBackground().subscribe({
                                UserManager.updateUser();
                                hideDialogLoading();
                            }) { e: Throwable? ->
                                user.put("sex", oldSex)
                                initData()
                                hideDialogLoading();
                                AppToastMgr.shortToast(this, "修改失败，请重试")
                            }
                    )
                }
                .create().show();
    }

    private fun editSign() {
        val builder = QMUIDialog.EditTextDialogBuilder(this)
        builder.setTitle("签名")
                .setPlaceholder("在此输入您的签名")
                .setDefaultText(UserManager.mUser?.signature)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消") { dialog, index ->
                    dialog.dismiss();
                }
                .addAction("确定") { dialog, index ->
                    val editText = builder.editText;
                    val signText = editText.text.toString();
                    // Returning before dismiss keeps the dialog open so the user can type again.
                    // Only a truly empty string is rejected. A signature made only of spaces
                    // passes this check.
                    if (signText.isEmpty()) {
                        Toast.makeText(this, "请填入签名", Toast.LENGTH_SHORT).show()
                        return@addAction
                    } else {
                        dialog.dismiss();
                    }
                    showDialogLoading();
                    val user = AVUser.currentUser();
                    // The previous value is kept so it can be written back to the shared
                    // current-user object if the save fails. Without this, the next save of that
                    // object would send the rejected signature again.
                    val oldSign = user.getString("signature")
                    user.put("signature", signText);
                    addDisposable(
                            user.saveInBackground().subscribe({
                                UserManager.updateUser();
                                // Unlike the gender label, the signature label changes only after
                                // a successful save. A failure therefore needs no label rollback.
                                findViewById<AppCompatTextView>(R.id.tvSign).text = signText;
                                hideDialogLoading();
                            }) { e: Throwable? ->
                                user.put("signature", oldSign)
                                hideDialogLoading();
                                AppToastMgr.shortToast(this, "修改失败，请重试")
                            }
                    )
                }
                .create().show()
    }

    private fun editUserName() {
        val builder = QMUIDialog.EditTextDialogBuilder(this)
        builder.setTitle("用户名")
                .setPlaceholder("在此输入您的用户名")
                .setDefaultText(UserManager.mUser?.userName)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消") { dialog, index ->
                    dialog.dismiss();
                }
                .addAction("确定") { dialog, index ->
                    val editText = builder.editText;
                    val userName = editText.text.toString();
                    // As with the signature, an empty name keeps the dialog open and sends nothing
                    // to the server.
                    if (userName.isEmpty()) {
                        Toast.makeText(this, "请填入用户名", Toast.LENGTH_SHORT).show()
                        return@addAction
                    } else {
                        dialog.dismiss();
                    }
                    showDialogLoading();
                    val user = AVUser.currentUser();
                    // setUsername changes the login name itself, so a name the server rejects is
                    // put back, or later saves would send it again.
                    val oldName = user.username
                    user.setUsername(userName);
                    addDisposable(
                            user.saveInBackground().subscribe({
                                UserManager.updateUser();
                                // The name label is set only when the save succeeds. On failure it
                                // still shows the last saved name.
                                findViewById<AppCompatTextView>(R.id.tvUsername).text = userName;
                                hideDialogLoading();
                            }) { e: Throwable? ->
                                user.setUsername(oldName)
                                hideDialogLoading();
                                AppToastMgr.shortToast(this, "修改失败，请重试")
                            }
                    )
                }
                .create().show()
    }

    private fun chooseAvatar() {
        // The picker is set to pick one image with a 1:1 circular crop. The cropped file, not the
        // original, is what gets uploaded.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE) // 图片选取模式
                .previewImage(true) // 是否可预览图片
                .isCamera(true) // 是否显示拍照按钮
                .enableCrop(true) // 开启裁剪
                .circleDimmedLayer(true) // 是否圆形裁剪
                .rotateEnabled(true)
                .setCircleStrokeWidth(3)
                .hideBottomControls(true) // 隐藏底部预览、编辑等…
                .withAspectRatio(1, 1) // 裁剪比例
                .loadImageEngine(GlideEngine.createGlideEngine())
                .scaleEnabled(true) // 是否可裁剪后的图片进行缩放
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>) {
                        //图片选择结果回调
                        val media = result[0];
                        showDialogLoading();
                        addDisposable(
                                AVFile
                                        .withAbsoluteLocalPath("avatar." +media.fileName.substringAfterLast("."), media.cutPath)
                                        .saveInBackground()
                                        .subscribe( {
                                                file: AVFile ->
                                            GlideImageLoader.create(findViewById<ImageView>(R.id.ivAvatar)).loadCirclePortrait(file.url);
                                            val user = AVUser.currentUser();
                                            user.put("icon", file.url);
                                            // The user save is nested inside the upload callback
                                            // because it needs file.url. Either failure only hides
                                            // the loading dialog and shows no message.
                                            user.saveInBackground().subscribe({
                                                UserManager.updateUser();
                                                hideDialogLoading();
                                            }) { e: Throwable? ->
                                                hideDialogLoading();
                                            };
                                        }) { e: Throwable? ->
                                            hideDialogLoading();
                                }
                        )

                    }

                    // Cancelling needs no cleanup. The loading dialog is shown only after a result
                    // arrives.
                    override fun onCancel() {
                    }
                })

    }

    /**
     * This is left empty because each view is looked up with findViewById where it is used, in
     * initData, setListener and the edit callbacks.
     */
    override fun initView() {

    }

    /**
     * This screen posts to LiveDataBus but subscribes to no channel, so there is nothing to
     * register here.
     */
    override fun initLiveDataBus() {

    }
}
