/*
 * A RecyclerView adapter whose register() keeps a layout, an injector and the injector's data
 * class side by side, and getItemViewType() gives an item the index of the first class it is an
 * instance of. Order therefore matters: with String registered before Object, a String item gets
 * the String layout. An injector whose class cannot be read counts as Object and so matches every
 * item.
 */
package net.idik.lib.slimadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.idik.lib.slimadapter.viewinjector.DefaultViewInjector;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SlimAdapter library (not served here): only the members this app calls.
 * A RecyclerView adapter where each registered layout is filled by its SlimInjector; an item
 * takes the first registration whose injector's type argument it is an instance of.
 */
public class SlimAdapter extends RecyclerView.Adapter<SlimAdapter.SlimViewHolder> {

    private final List<Integer> layouts = new ArrayList<>();
    private final List<SlimInjector> injectors = new ArrayList<>();
    private final List<Class<?>> dataTypes = new ArrayList<>();
    private List<?> data = new ArrayList<>();

    private SlimAdapter() {
    }

    public static SlimAdapter create() {
        return new SlimAdapter();
    }

    public <T> SlimAdapter register(int layoutRes, SlimInjector<T> injector) {
        layouts.add(layoutRes);
        injectors.add(injector);
        dataTypes.add(dataTypeOf(injector));
        return this;
    }

    public SlimAdapter attachTo(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        return this;
    }

    public SlimAdapter updateData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        for (int i = 0; i < dataTypes.size(); i++) {
            if (dataTypes.get(i).isInstance(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No layout registered for " + (item == null ? "null" : item.getClass().getName()));
    }

    @Override
    public SlimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        return new SlimViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(SlimViewHolder holder, int position) {
        injectors.get(holder.getItemViewType()).onInject(data.get(position), holder.injector);
    }

    /**
     * The T of the injector's SlimInjector&lt;T&gt;, or Object when it cannot be read (a lambda).
     */
    private static Class<?> dataTypeOf(SlimInjector<?> injector) {
        for (Type type : injector.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == SlimInjector.class) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof ParameterizedType) {
                    argument = ((ParameterizedType) argument).getRawType();
                }
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
            }
        }
        return Object.class;
    }

    public static class SlimViewHolder extends RecyclerView.ViewHolder {

        final DefaultViewInjector injector;

        SlimViewHolder(View itemView) {
            super(itemView);
            injector = new DefaultViewInjector(itemView);
        }
    }
}
