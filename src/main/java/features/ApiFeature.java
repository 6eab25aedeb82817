package features;

import com.google.android.gms.common.Feature;

/** A feature (name, version) that a call needs the service to report. */
public class ApiFeature extends Feature {
    public ApiFeature(String name, long version) {
        super(name, version);
    }
}
