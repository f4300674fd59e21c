/*
 * Checks AdIdServiceStub against an AdvertisingIdHost binder. The id comes back as given, and the
 * limit flag starts false. Each set returns and stores the value sent, and a null binder gives a
 * null service.
 */
package com.almebex.picture.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import playservices.AdvertisingIdHost;

@RunWith(RobolectricTestRunner.class)
public class AdIdServiceTest {

    @Test
    public void readsTheIdAndSetsTheFlagThroughTheBinder() throws Exception {
        AdIdService service = AdIdServiceStub.asInterface(new AdvertisingIdHost("id-1234"));
        assertEquals("id-1234", service.getId());
        assertFalse(service.isAdTrackingLimited());
        // Each read after a set shows that value, so the host keeps the flag between calls.
        assertTrue(service.setAdTrackingLimited(true));
        assertTrue(service.isAdTrackingLimited());
        // The flag asked for is the one sent, false included.
        assertFalse(service.setAdTrackingLimited(false));
        assertFalse(service.isAdTrackingLimited());
        assertNull(AdIdServiceStub.asInterface(null));
    }
}
