package utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class JsonUtils {

    public static <T> T parseObject(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    public static <T> ArrayList<T> parseList(String json, Class<T> type) {
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }
}
