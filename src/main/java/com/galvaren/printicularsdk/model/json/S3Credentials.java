/*
 * Holds bucket upload credentials deserialized from JSON and derives their expiry from the signed
 * policy. assignExpirationTimeFromPolicy Base64-decodes the policy, parses it as JSON, reads
 * "expiration" and stores it as epoch milliseconds. isExpired compares that value with the current
 * time. The assign call must follow deserialization, because until it succeeds expirationTime
 * stays -1 and isExpired reports true.
 */
package com.galvaren.printicularsdk.model.json;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

public class S3Credentials implements Serializable {

    private static final String EXPIRATION = "expiration";

    @SerializedName("accessKeyId")
    private String accessKeyId;

    @SerializedName("bucket")
    private String bucket;

    @SerializedName("signature")
    private String signature;

    @SerializedName("policy")
    private String policy;

    @SerializedName("location")
    private String location;

    /**
     * -1 marks an expiry that is not yet known, and isExpired treats any value of zero or less as
     * expired.
     */
    private long expirationTime = -1;

    public void assignExpirationTimeFromPolicy() {
        if (this.policy != null && !this.policy.isEmpty()) {
            byte[] decodePolicy = Base64.decode(this.policy, Base64.DEFAULT);
            // The decoded bytes are turned into text with the platform default charset.
            String jsonPolicy = new String(decodePolicy);
            Gson gson = new Gson();
            Type stringStringMap = new TypeToken<Map<String, Object>>() {}.getType();
            if (!jsonPolicy.isEmpty()) {
                // With an Object value type, Gson yields a String for a JSON string, so toString
                // below returns the raw timestamp text.
                Map<String, Object> map = gson.fromJson(jsonPolicy, stringStringMap);
                if (map.containsKey(EXPIRATION)) {
                    // A trailing "Z" is rewritten as the explicit offset "+00:00" before parsing
                    // with the Z zone pattern. The pattern also requires milliseconds.
                    String textLocalTime = map.get(EXPIRATION).toString()
                            .replace("Z", "+00:00");

                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
                    try {
                        setExpirationTime(sdf.parse(textLocalTime).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getBucket() {
        return bucket;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public String getLocation() {
        return location;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * After the sentinel check, the credentials count as expired only when the expiry instant is
     * strictly before now, so an expiry equal to the current time is still valid.
     */
    public boolean isExpired() {
        if (expirationTime <= 0) {
            return true;
        }

        GregorianCalendar expDate = new GregorianCalendar();
        expDate.setTimeInMillis(expirationTime);

        Calendar now = Calendar.getInstance();

        return expDate.getTime().before(now.getTime());
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }
}
