/**
 * Stand-in for the maker's ExceptionUtils module, which no registry serves: only what CommonBaseUtils calls.
 */
module ExceptionUtils {
    exports com.bh.exception.utils;
}
