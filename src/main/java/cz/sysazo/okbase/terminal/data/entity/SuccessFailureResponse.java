/*
 * Represents an outcome that is either a SuccessResponse carrying a data value of type T or a
 * FailureResponse carrying an ErrorMessage. Callers tell the two apart by subtype and read getData
 * or getError. Both nested types reach the private constructor through the marker constructor,
 * passing null.
 */
package cz.sysazo.okbase.terminal.data.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import g.x.c.j;

public abstract class SuccessFailureResponse<T> {
    private SuccessFailureResponse() {
    }

    public SuccessFailureResponse(DefaultConstructorMarker marker) {
        this();
    }

    public static final class SuccessResponse<T> extends SuccessFailureResponse<T> {
        private final T data;

        public SuccessResponse(T data) {
            super(null);
            // data is stored as given, including null.
            this.data = data;
        }

        public final T getData() {
            return this.data;
        }
    }

    public static final class FailureResponse<T> extends SuccessFailureResponse<T> {
        private final ErrorMessage error;

        public FailureResponse(ErrorMessage error) {
            super(null);
            j.f(error, "error");
            this.error = error;
        }

        public final ErrorMessage getError() {
            return this.error;
        }
    }
}
