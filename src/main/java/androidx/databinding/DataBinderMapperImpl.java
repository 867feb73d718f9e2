package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads: the app's layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new kt.co.ktmmobile.DataBinderMapperImpl());
    }
}
