/**
 * Declares the CommonBaseUtils module, exports com.bh.commonbaseutils and registers
 * CommonBaseFactory as the service provider of ICommonBaseFactory.
 */
module CommonBaseUtils {
    requires ICommonBaseUtils;
    requires ConstantsUtil;
    requires org.apache.pdfbox;
    requires org.json;
    requires java.xml;
    requires java.desktop;
    requires poi;
    requires ExceptionUtils;
    requires org.everit.json.schema;
    requires org.slf4j;

    exports com.bh.commonbaseutils;

    provides com.bh.icommonbaseutils.ICommonBaseFactory
            with com.bh.commonbaseutils.CommonBaseFactory;
}
