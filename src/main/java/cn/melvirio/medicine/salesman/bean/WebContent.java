package cn.melvirio.medicine.salesman.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WebContent implements Serializable {
    public String Id;//"dc0d15cd877744ab915b8f3be923b1da",
    public String msgTitle;//"公司新闻",
    /**
     * The body text is filled from either the content or the msgContent JSON key.
     */
    @SerializedName(value = "content",alternate ={"msgContent"})
    public String content;//"<p>公司新闻。。。。。有余额。。。查订单详情新增查看物流 公司新闻<br /></p>",
    public String UrlAddress;//"",
    public List<String> ImgUrlList;//[],
    public String AddTime;//"2021/6/23 16:47:32",
    public String createTime;//"2021-06-23 16:47:34"

    public WebContent() {
    }

    public WebContent(String content) {
        this.content = content;
    }
}


//        ImgUrlList	[ string ]	富文本消息内图片	Y
//        UrlAddress	string	外链地址	Y
//        createTime	string	发布时间	Y
//        msgContent	string	消息内容	Y
//        msgTitle	string	消息标题	Y
//        sendTime	string	群发时间/预计发送时间	Y
