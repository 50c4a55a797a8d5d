/**
 * Stand-in for the maker's ICommonBaseUtils module, which no registry serves: the interfaces that CommonBaseUtils
 * implements and hands out.
 */
module ICommonBaseUtils {
    requires transitive ExceptionUtils;
    requires transitive java.xml;
    requires transitive java.desktop;

    exports com.bh.icommonbaseutils;
}
