/*
 * Uploads images for the attached UploadImgView and returns the server's file records. Both
 * upLoadImgFile overloads turn their input into Files and send them through ZmOkGo.upload to
 * API.minioUpload, under the part name "file" with a fileType parameter. They then parse the
 * "data" array of the reply into FileBean objects. The caller's status is captured by the callback
 * and handed back with the list, so one view can tell several uploads apart. On error a short
 * toast is shown after the listener's own error handling.
 */
package cn.melvirio.medicine.salesman.presenter;

import android.graphics.Bitmap;

import cn.melvirio.aframework.fragment.AfImageFragment;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.app.SalesmanApplication;
import cn.melvirio.medicine.salesman.bean.FileBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.UploadImgView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadImgPresenter extends BasePresenter {
    protected UploadImgView uploadImgView;

    @Override
    public void onAttach(IBaseView iBaseView) {
        if (iBaseView instanceof UploadImgView) {
            this.uploadImgView = (UploadImgView) iBaseView;
        }

    }
    /**
     * 图片上传多张
     *
     * @param fileType 文件类型
     * @param data     图片路径
     * @param status   返回的状态
     */
    public void upLoadImgFile(String fileType, List<String> data, final int status) {
        if (uploadImgView == null) {
            return;
        }
        // A null list sends nothing. An empty list skips the loop and still sends an upload with
        // no files.
        if (data == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        List<File> lists = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Putting the same key on each pass leaves a single fileType entry, so every file in
            // the batch shares one type.
            params.put("fileType", fileType);
            String imagePath = data.get(i);
            // 压缩图片
            Bitmap bitmap = AfImageFragment.revitionImageSize(imagePath);
            File file = AfImageFragment.bitmapToFile(bitmap);
            lists.add(file);
        }
        PostRequest request = (PostRequest) ZmOkGo.upload(API.minioUpload, params, "file",
                lists).tag(uploadImgView.getRequestTag());
        request.execute(new OkGoSuccessListener(uploadImgView, "上传文件",
                "上传文件.......", 0, "文件上传失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String result) {
                if (uploadImgView == null) {
                    return;
                }
                // fastjson reads the reply, and its "data" array is re-serialized and parsed by
                // Gson into a typed FileBean list.
                JSONObject jsons = JSON.parseObject(result);
                JSONArray jsonArray = jsons.getJSONArray("data");
                Gson gson = new Gson();
                List<FileBean> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<FileBean>>() {
                }.getType());
                // status is the caller's value, returned unchanged; for example, passing 2 gives
                // successPath(list, 2).
                uploadImgView.successPath(list, status);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The toast is shown with the application context rather than the view.
                AtyUtils.showShort(SalesmanApplication.appContext, "图片上传失败,请重试", false);
            }
        });
    }

    /**
     * 图片上传单张
     *
     * @param fileType 文件类型
     * @param bitmap   图片
     * @param status   返回的状态
     */
    public void upLoadImgFile(String fileType, Bitmap bitmap, final int status) {
        if (uploadImgView == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        List<File> lists = new ArrayList<>();
        params.put("fileType", fileType);
        // The bitmap is written straight to a File with no resizing step, unlike in the list
        // overload.
        File file = AfImageFragment.bitmapToFile(bitmap);
        lists.add(file);
        PostRequest request = (PostRequest) ZmOkGo.upload(API.minioUpload, params, "file",
                lists).tag(uploadImgView.getRequestTag());
        request.execute(new OkGoSuccessListener(uploadImgView, "上传文件",
                "上传文件.......", 3, "文件上传失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String result) {
                if (uploadImgView == null) {
                    return;
                }
                JSONObject jsons = JSON.parseObject(result);
                JSONArray jsonArray = jsons.getJSONArray("data");
                Gson gson = new Gson();
                List<FileBean> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<FileBean>>() {
                }.getType());
                uploadImgView.successPath(list, status);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                AtyUtils.showShort(SalesmanApplication.appContext, "图片上传失败,请重试", false);

            }
        });
    }

    @Override
    public void onDetach() {
        if (this.uploadImgView != null) {
            this.uploadImgView = null;
        }

    }
}
