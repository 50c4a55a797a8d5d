/**
 * Stand-in for the maker's ConstantsUtil module, which no registry serves: only what CommonBaseUtils calls.
 */
module ConstantsUtil {
    exports com.bh.constutil;
}
