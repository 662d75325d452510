/* What the data-binding compiler generates for the app: DataBindingUtil's mapper, handing on to the TV app's. */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dalbenix.sott.DataBinderMapperImpl());
    }
}
