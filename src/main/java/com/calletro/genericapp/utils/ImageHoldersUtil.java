package com.calletro.genericapp.utils;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APModel;

/** Image holders of models: title, id and image URL, with the model kept under "model_key". */
public class ImageHoldersUtil {
    public static ImageLoader.ImageHolder createCategoryHolder(APCategory category, String imageKey) {
        return createHolder(category, imageKey);
    }

    public static ImageLoader.ImageHolder createCollectionHolder(APCollection collection, String imageKey) {
        return createHolder(collection, imageKey);
    }

    private static ImageLoader.ImageHolder createHolder(APModel model, String imageKey) {
        ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(model.getName(), model.getId(), imageKey == null ? null : model.getImage_json(imageKey));
        holder.setSerializable("model_key", model, model.getClass().getName());
        return holder;
    }
}
