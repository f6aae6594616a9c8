/*
 * Subclass of the platform Intent whose three constructors only pass their arguments on to the
 * matching superclass constructors.
 */
package iandroid.content;

import android.content.Context;

public class Intent extends android.content.Intent {

    public Intent() {
        super();
    }

    public Intent(String action) {
        super(action);
    }

    public Intent(Context packageContext, Class<?> cls) {
        super(packageContext, cls);
    }

}
