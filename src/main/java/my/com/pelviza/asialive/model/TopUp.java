/*
 * Top-up order model holding an order id and the packages offered with it. Gson fills it from
 * JSON, and toString writes it back out through the same shared Gson instance.
 */
package my.com.pelviza.asialive.model;

import com.norrolor.util.Util;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class TopUp {

    @Expose
    private String OrderId;
    @Expose
    private List<TopUpPackage> TopUpPackages = new ArrayList<TopUpPackage>();

    public String getOrderId() {
        return OrderId;
    }

    public List<TopUpPackage> getTopUpPackages() {
        return TopUpPackages;
    }

    public static TopUp fromJson(String json) {
        return Util.getGson().fromJson(json, TopUp.class);
    }

    @Override
    public String toString() {
        return Util.getGson().toJson(this);
    }
}
