// Stand-in for the framework vendor's localization gateway (gateway.base.localization, not served): fetches the app
// build's texts for its language from the platform host (zapp/.../localizations/{language}.json).
package gateway.base.localization.api;

import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ConnectionManager;
import com.calletro.zapp.model.APAppMetaData;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

public class LocalizationServer {
    private final APAppMetaData metaData;

    public LocalizationServer(APAppMetaData metaData) {
        this.metaData = metaData;
    }

    public Observable<Map<String, String>> getData() {
        return Observable.fromCallable(() -> {
            String json = ConnectionManager.doGet(APAppMetaData.buildUrl("localizations", metaData.getLanguage() + ".json"), null);
            return SerializationUtils.<Map<String, String>>fromJson(json, new TypeToken<HashMap<String, String>>() { }.getType());
        });
    }
}
