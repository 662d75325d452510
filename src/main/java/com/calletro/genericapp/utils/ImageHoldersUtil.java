/*
 * Builds image holders for category, collection and program models, and reads two kinds of state
 * back from a program holder. Category and collection holders share one private builder. That
 * builder takes the model's name, its id and, when an image key is given, the model's image for
 * that key, then stores the model itself in the holder. Program holders are built by
 * ImageHolderBuilder. The two checks read string extensions from a holder, so they only give
 * meaningful answers for holders that carry those keys.
 */
package com.calletro.genericapp.utils;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APModel;
import com.calletro.model.APProgram;
import com.calletro.util.DateUtil;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.Date;

/** Image holders of models: title, id and image URL, with the model kept under "model_key". */
public class ImageHoldersUtil {
    public static ImageLoader.ImageHolder createCategoryHolder(APCategory category, String imageKey) {
        return createHolder(category, imageKey);
    }

    public static ImageLoader.ImageHolder createCollectionHolder(APCollection collection, String imageKey) {
        return createHolder(collection, imageKey);
    }

    /** A program's holder (ImageHolderBuilder's program holder; no reminder handling when none is given). */
    public static ImageLoader.ImageHolder createProgramHolder(APProgram program, ImageHolderBuilder.ReminderHandlerType type, String imageKey) {
        // A null type becomes NONE, so the builder is never handed a null reminder type.
        return ImageHolderBuilder.getProgramItemImageHolder(program, type == null ? ImageHolderBuilder.ReminderHandlerType.NONE : type, imageKey);
    }

    /**
     * Identical to createProgramHolder, including the default of NONE for a null type.
     */
    public static ImageLoader.ImageHolder createImageHolder(APProgram program, ImageHolderBuilder.ReminderHandlerType type, String imageKey) {
        return createProgramHolder(program, type, imageKey);
    }

    /** Whether now lies between the holder's "cell program start" and "cell program end". */
    public static boolean isProgramOnAir(ImageLoader.ImageHolder holder) {
        Date start = DateUtil.getOrderDate(holder.getExtension("cell program start"));
        Date end = DateUtil.getOrderDate(holder.getExtension("cell program end"));
        Date now = new Date();
        // Start is inclusive and end exclusive: a program from 20:00 to 21:00 is on air at exactly
        // 20:00 but not at 21:00. If getOrderDate gives null for either extension, the answer is
        // false.
        return start != null && end != null && !now.before(start) && now.before(end);
    }

    public static boolean isProgramSetLive(ImageLoader.ImageHolder holder) {
        // Boolean.parseBoolean is true only for "true" in any case, so a missing extension (null)
        // or any other text reads as not live.
        return Boolean.parseBoolean(holder.getExtension(ImageHolderBuilder.PROGRAM_ITEM_IS_LIVE_KEY));
    }

    private static ImageLoader.ImageHolder createHolder(APModel model, String imageKey) {
        // With a null imageKey, no image lookup is made and the holder gets no image URL.
        ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(model.getName(), model.getId(), imageKey == null ? null : model.getImage_json(imageKey));
        // The model is stored with its runtime class name, so an APCollection is recorded under
        // the collection class's full name rather than APModel's.
        holder.setSerializable("model_key", model, model.getClass().getName());
        return holder;
    }
}
