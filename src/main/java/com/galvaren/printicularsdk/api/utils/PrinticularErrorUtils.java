/*
 * Converts Retrofit error responses and arbitrary throwables into PrinticularSdkError. The
 * throwable overload chooses a branch by exception type, and an HttpException is routed into the
 * response overload. The response overload parses the JSON error body with the converter of the
 * shared JsonServiceGenerator.sRetrofit and stamps each entry with the HTTP status. It then builds
 * the SDK error from the first one or two entries, or falls back to the raw HTTP code and message.
 * A CompositeException is unwrapped recursively into a list of SDK errors.
 */
package com.galvaren.printicularsdk.api.utils;

import com.galvaren.printicularsdk.api.service.JsonServiceGenerator;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.json.PrinticularError;
import com.galvaren.printicularsdk.model.json.PrinticularErrorResponse;

import io.reactivex.exceptions.CompositeException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;

import timber.log.Timber;

public class PrinticularErrorUtils {

    public static PrinticularSdkError createSdkError(Response<?> response) {

        List<PrinticularError> errors = null;

        // Any exception thrown while parsing, including one from a missing error body, is printed
        // and leaves errors null, which sends control to the plain HTTP branch.
        try {
            errors = parseError(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With two or more entries, the first supplies status, code and title, and the second
        // supplies only the detail text. Entries after the second are ignored.
        if (errors != null && errors.size() > 1) {

            PrinticularError error = errors.get(0);
            PrinticularError errorMsg = errors.get(1);

            Timber.e("PrinticularServerError, code: " + error.getCode() + ", " + error.getDetail());
            return new PrinticularSdkError(
                    error.getStatus(), error.getCode(), error.getErrorTitle(), errorMsg.getDetail(), error);

        } else if (errors != null && errors.size() == 1) {
            PrinticularError err = errors.get(0);
            String errorTitle = err.getErrorTitle();

            Timber.e("PrinticularServerError, code: " + err.getCode() + ", " + err.getDetail());
            return new PrinticularSdkError(err.getStatus(), err.getCode(), errorTitle, err.getDetail(), err);

        } else {
            int code = response.code();
            String message = response.message();

            // A zero code with no message yields a fixed placeholder error with status "000" and
            // no data.
            if (code == 0 && message == null) {
                return new PrinticularSdkError("000", "0", "No title from server", "No error response from server", null);
            } else {
                Timber.e("HttpException, code: " + response.code() + ", " + response.message());
                // The numeric code becomes the status string, the error code stays null, and the
                // raw Response is kept as data.
                return new PrinticularSdkError(code + "", null, "No Title", message, response);
            }
        }
    }

    /**
     * Returns null when conversion throws IOException or IllegalStateException. This needs
     * JsonServiceGenerator.sRetrofit to be initialized and to hold a converter for
     * PrinticularErrorResponse.
     */
    private static List<PrinticularError> parseError(Response<?> response) {

        Converter<ResponseBody, PrinticularErrorResponse> converter =
                JsonServiceGenerator.sRetrofit.responseBodyConverter(PrinticularErrorResponse.class, new Annotation[0]);

        PrinticularErrorResponse printicularErrorResponse = null;
        try {
            ResponseBody body = response.errorBody();
            if (body != null) {
                printicularErrorResponse = converter.convert(body);
            }
        } catch(IOException | IllegalStateException e) {
            return null;
        }

        for (PrinticularError err : printicularErrorResponse.getPrinticularErrors()) {
            // Every entry's status is overwritten with the HTTP code; for example, a 503 reply
            // stamps "503" onto each entry, which isInMaintenanceMode later checks.
            err.setStatus(response.code() + "");
        }

        return printicularErrorResponse.getPrinticularErrors();
    }

    /**
     * Branch order matters, because SocketTimeoutException is a subclass of IOException. If the
     * IOException test came first, timeouts would get code 7041 instead of 7040.
     */
    public static PrinticularSdkError createSdkError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;

            int code = httpException.code();
            Timber.e("HttpException, code: " + code + ", " + throwable.getMessage());
            return createSdkError(httpException.response());
        } else
        if(throwable instanceof SocketTimeoutException) {
            Timber.e("SocketTimeoutException, " + throwable.getMessage());
            return new PrinticularSdkError("0", "7040", "SocketTimeOut", throwable.getMessage(), throwable);
        } else if(throwable instanceof IOException) {
            Timber.e("IOException(NetworkError), " + throwable.getMessage());
            return new PrinticularSdkError("0", "7041", "IOException(NetworkError)", throwable.getMessage(), throwable);
        } else if (throwable instanceof PrinticularSdkError) {
            Timber.e("PrinticularSdkError, " + throwable.getMessage());
            return (PrinticularSdkError) throwable;
        } else if (throwable instanceof CompositeException) {
            // Each inner throwable goes through this same method, so nested HTTP errors are parsed
            // too. The resulting list becomes the data of a combined error with code 8000.
            List<PrinticularSdkError> prinErrors = new ArrayList<>();
            for (Throwable t : ((CompositeException) throwable).getExceptions()) {
                prinErrors.add(createSdkError(t));
            }

            return new PrinticularSdkError("0", "8000", "Errors", "Many Errors", prinErrors);
        }

        // Any other throwable type ends here, with its class name placed in the message and no
        // data attached.
        Timber.e(throwable.getClass().getCanonicalName() + ", " + throwable.getMessage());
        return new PrinticularSdkError("0", "0", "Errors",
                throwable.getClass().getCanonicalName() + ": " + throwable.getMessage(), null);
    }

}
