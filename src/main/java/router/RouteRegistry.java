/*
 * Holds routing tables as process-wide static collections: route groups and route metadata keyed
 * by string, provider instances keyed by class, path routes, interceptor classes keyed by integer
 * priority, and a list of interceptor instances. Nothing here fills them.
 */
package router;

import com.alibaba.android.arouter.base.UniqueKeyTreeMap;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteRegistry {
    public static Map<String, Class<? extends IRouteGroup>> routeGroups = new HashMap();
    public static Map<String, RouteMeta> routeMetas = new HashMap();
    public static Map<Class, IProvider> providers = new HashMap();
    public static Map<String, RouteMeta> pathRoutes = new HashMap();
    /**
     * Built with a format message for the case of two interceptors sharing one priority.
     */
    public static Map<Integer, Class<? extends IInterceptor>> interceptorsByPriority = new UniqueKeyTreeMap("More than one interceptors use same priority [%s]");
    public static List<IInterceptor> interceptors = new ArrayList();

    public RouteRegistry() {
    }

    /**
     * Empties all six collections.
     */
    public static void clearAll() {
        routeMetas.clear();
        routeGroups.clear();
        providers.clear();
        pathRoutes.clear();
        interceptors.clear();
        interceptorsByPriority.clear();
    }
}
