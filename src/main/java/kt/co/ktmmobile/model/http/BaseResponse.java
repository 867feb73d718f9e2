package kt.co.ktmmobile.model.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description : To the general http api response information
 */
public class BaseResponse implements Serializable {
    @SerializedName("CODE") public String code;
    @SerializedName("ERRORDESC") public String message;
}
