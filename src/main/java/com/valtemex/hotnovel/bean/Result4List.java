/*
 * Holds one list response parsed by Gson: a status code, a message, a success flag, the item list
 * and whether more items follow. Generics are erased at runtime, so fromJson and toJson pass the
 * element class to type(), which builds a Result4List<element> type for Gson to read and write the
 * data entries with.
 */
package com.valtemex.hotnovel.bean;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/***
 * Wraps a list response of the form { "code", "data": [...], "has_more", "msg", "success" }.
 */

public class Result4List<T> implements Serializable {


    private static final long serialVersionUID = 5213230387175987834L;

    private int code;

    private ArrayList<T> data;

    private String msg;

    private boolean success;

    /**
     * The JSON key is has_more, which this annotation maps onto the camel-case field.
     */
    @SerializedName(value="has_more")
    private boolean hasMore;

    /**
     * The return type is raw, so callers cast the result. If clazz does not match the JSON
     * entries, Gson cannot build them as that class.
     */
    public static Result4List fromJson(String json, final Class clazz){
        Gson gson = new Gson();
        return  gson.fromJson(json, type(Result4List.class,clazz));
    }

    public String toJson(final Class<T> clazz){
        Gson gson = new Gson();
        return gson.toJson(this,type(Result4List.class,clazz));
    }


    /**
     * The type's raw type is raw and its type arguments are args, with no owner type. For example,
     * type(Result4List.class, String.class) stands for Result4List<String>.
     */
    public static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            @NonNull
            public Type getRawType() {
                return raw;
            }

            @NonNull
            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    public int getCode() {
        return code;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getSuccess() {
        return success;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
