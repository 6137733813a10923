/*
 * JUnit 4 rule for the stand-in of the shop's Supreme_Service.asmx web service: each test gets a
 * fresh ShopService on 127.0.0.1:80 with freshly seeded data, stopped after the test.
 *
 *   @Rule public ShopServiceRule shop = new ShopServiceRule();
 *   ... shop.service().lastOtp, shop.service().orders(), shop.service().orderLines(id)
 */
package com.evnotia.supremeparadise.stub;

import org.junit.rules.ExternalResource;

public class ShopServiceRule extends ExternalResource {
    private ShopService service;

    @Override
    protected void before() throws Throwable {
        service = new ShopService();
        service.start();
    }

    @Override
    protected void after() {
        service.stop();
        service = null;
    }

    /** The running stand-in of the current test. */
    public ShopService service() {
        return service;
    }
}
