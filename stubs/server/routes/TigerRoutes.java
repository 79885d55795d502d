/*
 * Server stand-in routes (see server.StandInServer): the smart mirror server — the cities it
 * knows (cities), the account's home and company addresses, unbinding the mirror, and photos:
 * a photo asked for stays pending until the mirror takes it (photoTaken(..)) or fails
 * (photoFailed(..)).
 */
package server.routes;

import com.torsazo.be.ticauto.TigerProto.AddressesDetail;
import com.torsazo.be.ticauto.TigerProto.ImageFetch;
import com.torsazo.be.ticauto.TigerProto.TigerRequest;
import com.torsazo.be.ticauto.TigerProto.TigerResponse;
import com.torsazo.ticmirror.data.model.CityListResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mms.TigerApi;
import okhttp3.HttpUrl;
import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class TigerRoutes implements Route {
    static final String HOST = HttpUrl.get(TigerApi.ADDRESS).host();

    /** The cities the server knows. */
    public final List<String> cities = new ArrayList<>();
    /** The mirrors unbound, by device id. */
    public final List<String> unbound = new ArrayList<>();
    private AddressesDetail addresses = AddressesDetail.getDefaultInstance();
    private final Map<String, ImageFetch> photos = new LinkedHashMap<>();

    public synchronized AddressesDetail addresses() {
        return addresses;
    }

    public synchronized void setAddresses(AddressesDetail addresses) {
        this.addresses = addresses;
    }

    /** The mirror took the photos asked for; they are at the address. */
    public synchronized void photoTaken(String frontCdn) {
        finishPhotos(ImageFetch.Status.SUCCESS, frontCdn, "");
    }

    /** The mirror could not take the photos asked for. */
    public synchronized void photoFailed(String errMsg) {
        finishPhotos(ImageFetch.Status.FAILED, "", errMsg);
    }

    private void finishPhotos(ImageFetch.Status status, String frontCdn, String errMsg) {
        for (Map.Entry<String, ImageFetch> photo : photos.entrySet()) {
            if (photo.getValue().getStatus() == ImageFetch.Status.PENDING) {
                photo.setValue(photo.getValue().toBuilder().setStatus(status).setFrontCdn(frontCdn)
                        .setErrMsg(errMsg).build());
            }
        }
    }

    @Override
    public void register(StandInServer server) {
        server.on(HOST, "GET", "/mirror/cities", r -> Reply.json(cityList()));
        server.on(HOST, "GET", "/mirror/addresses", r -> Reply.proto(TigerResponse.newBuilder()
                .setOk(true).setAddressesDetail(addresses()).build()));
        server.on(HOST, "POST", "/mirror/request", this::request);
        server.on(HOST, "POST", "/mirror/unbind", this::unbind);
        server.on(HOST, "POST", "/mirror/picture", r -> Reply.proto(takePhoto()));
        server.on(HOST, "GET", "/mirror/picture", this::fetchPhoto);
    }

    private synchronized CityListResponse cityList() {
        CityListResponse response = new CityListResponse();
        response.cityList = new ArrayList<>(cities);
        return response;
    }

    private synchronized Reply request(Exchange exchange) throws Exception {
        TigerRequest request = exchange.proto(TigerRequest.class);
        AddressesDetail.Builder builder = addresses.toBuilder();
        if (request.getAddressesDetail().hasHome()) {
            builder.setHome(request.getAddressesDetail().getHome());
        }
        if (request.getAddressesDetail().hasCompany()) {
            builder.setCompany(request.getAddressesDetail().getCompany());
        }
        addresses = builder.build();
        return Reply.proto(TigerResponse.newBuilder().setOk(true).build());
    }

    private synchronized Reply unbind(Exchange exchange) {
        unbound.add(exchange.param("device_id"));
        return Reply.proto(TigerResponse.newBuilder().setOk(true).build());
    }

    private synchronized TigerResponse takePhoto() {
        String ticket = "ticket-" + (photos.size() + 1);
        ImageFetch photo = ImageFetch.newBuilder().setTicketId(ticket).setStatus(ImageFetch.Status.PENDING).build();
        photos.put(ticket, photo);
        return TigerResponse.newBuilder().setOk(true).setImageFetch(photo).build();
    }

    private synchronized Reply fetchPhoto(Exchange exchange) {
        ImageFetch photo = photos.get(exchange.param("ticket_id"));
        if (photo == null) {
            return Reply.status(404, "No such ticket");
        }
        return Reply.proto(TigerResponse.newBuilder().setOk(true).setImageFetch(photo).build());
    }
}
