/*
 * Gathers the binding adapters library's mapper and the app's own into one merged mapper, filled
 * once in the constructor, so layouts from both resolve.
 */
package androidx.databinding;

import app.core.AppDataBinderMapper;

/**
 * The mapper DataBindingUtil creates at start-up (the data-binding compiler would write this
 * class). It joins the binding adapters' mapper and the app's dialog layouts mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper(new AppDataBinderMapper());
    }
}
