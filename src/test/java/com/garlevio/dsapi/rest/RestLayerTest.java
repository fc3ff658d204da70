/*
 * Runs the REST classes against a StandInServer that is started before each test and stopped after
 * it. setUp builds a NetworkManager as the app does, then resets the DsApiSettings singleton and
 * points it at the server's auth URL with an http format. The tests find a sphere by its code and
 * load its community from the host it names, check how the format joins host name and suffix, and
 * check that a refused search comes back with success false, the server's error code and an
 * exception.
 */
package com.garlevio.dsapi.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlevio.dsapi.v1.support.ApiServiceFactory;
import com.garlevio.dsapi.v1.support.GsonFactory;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiEnums.CommunityIncludesEnum;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.toyota.one.AppTestRunner;

import stubs.StandInServer;

/** The REST layer as the app wires it, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class RestLayerTest {
  private StandInServer server;

  @Before
  public void setUp() throws Exception {
    server = StandInServer.start();
    // As the app's component builds it.
    new NetworkManager(ApiServiceFactory.createApiService(), new DsApiClient(GsonFactory.createGson()));
    // reset runs before the setters, so only the base URL and the format given here are set when a
    // test starts.
    DsApiSettings settings = DsApiSettings.getInstance();
    settings.reset();
    settings.setBaseUrl(server.authUrl());
    settings.setUrlFormat("http://%s/api");
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void findsCommunityByCodeThenLoadsIt() {
    DsApiResponse<DsApiAuthGetSphere> sphere = AuthSphereApiKt.searchSpheres("stubtown");
    assertTrue(sphere.toString(), sphere.success);
    assertEquals(7001L, sphere.result.id);

    DsApiSettings.getInstance().setHostName(sphere.result.hostName);
    DsApiResponse<DsApiCommunity> community = DsApiFacade.getCommunity(
        Arrays.asList(CommunityIncludesEnum.Info, CommunityIncludesEnum.Settings));
    assertTrue(community.toString(), community.success);
    assertEquals("Stubtown Community", community.result.info.name);
  }

  @Test
  public void apiHostIsTheHostNameWholeOrWithTheSuffix() {
    DsApiSettings settings = DsApiSettings.getInstance();
    settings.setUrlFormat("https://%s/v1");
    // With no host name set there is no URL; a full host name like community.example.org is used
    // as given, while a bare name like community gets a dot and the suffix appended.
    assertNull(settings.getUrlFromFormat());
    settings.setHostName("community.example.org");
    settings.setHostSuffix("appservice.example");
    assertEquals("https://community.example.org/v1", settings.getUrlFromFormat());
    settings.setHostName("community");
    assertEquals("https://community.appservice.example/v1", settings.getUrlFromFormat());
  }

  @Test
  public void refusedRequestCarriesTheServersError() {
    DsApiResponse<DsApiAuthGetSphere> sphere = AuthSphereApiKt.searchSpheres("nowhere");
    assertFalse(sphere.success);
    assertEquals("not_found", sphere.error.code);
    // A refused request carries both the server's error body and the exception raised for it.
    assertNotNull(sphere.exception);
  }
}
