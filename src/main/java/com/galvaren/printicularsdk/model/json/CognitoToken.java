package com.galvaren.printicularsdk.model.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Developer identity token for the Cognito identity pool, with the S3 bucket and folder uploads go
 * to.
 */
public class CognitoToken implements Serializable {

    @SerializedName("identityId")
    private String identityId;

    @SerializedName("poolId")
    private String poolId;

    @SerializedName("token")
    private String token;

    @SerializedName("bucket")
    private String bucket;

    @SerializedName("location")
    private String location;

    /**
     * When the token stops being valid, e.g. "2020-01-01T10:15:00.000Z".
     */
    @SerializedName("expiration")
    private String expiration;

    public String getIdentityId() {
        return identityId;
    }

    public String getPoolId() {
        return poolId;
    }

    public String getToken() {
        return token;
    }

    public String getBucket() {
        return bucket;
    }

    public String getLocation() {
        return location;
    }

    /**
     * A missing or unreadable expiration counts as expired, so a new token is fetched.
     */
    public boolean isExpired() {
        if (expiration == null || expiration.isEmpty()) {
            return true;
        }
        // A trailing "Z" is rewritten to "+0000" for the Z pattern, as S3Credentials does.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        try {
            // Every "Z" in the string is replaced, not only the trailing one.
            Date expiry = format.parse(expiration.replace("Z", "+0000"));
            // Compared with the device clock. An expiry exactly equal to now is not before it, so
            // it still counts as valid.
            return expiry == null || expiry.before(new Date());
        } catch (ParseException e) {
            // This includes a value without milliseconds, e.g. "2020-01-01T10:15:00Z", since the
            // pattern requires ".SSS".
            return true;
        }
    }
}
