/*
 * File reference; Gson fills fileUrl from a "fileUrl", "imgUrl" or "url" key in the JSON.
 */
package cn.melvirio.medicine.salesman.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileBean implements Serializable {

    public String id;
    public String name;
    @SerializedName(value = "fileUrl", alternate = {"imgUrl", "url"})
    public String fileUrl;
}
