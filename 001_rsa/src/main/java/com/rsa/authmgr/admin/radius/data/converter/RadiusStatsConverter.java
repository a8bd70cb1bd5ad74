/*
 * Copies RADIUS statistics from the bound statistics objects (per client, and system-wide
 * accounting and authentication) into admin-layer DTOs. Each single-object converter creates an
 * empty DTO and, when the source is non-null, copies every counter by calling longValue() on the
 * source getter. A null source therefore yields a DTO whose fields keep their defaults. The list
 * converters size an ArrayList to the input and map each element through the matching
 * single-object converter, and the system converter composes the accounting and authentication
 * list converters. Every method is static and keeps no state, so calls may come in any order.
 */
package com.rsa.authmgr.admin.radius.data.converter;

import com.rsa.authmgr.admin.radius.data.RadiusAcctStatsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusAuthStatsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientStatsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusServerStatsDTO;
import com.rsa.authmgr.internal.radius.jaxb.statistics.radiusclients.RadiusClient;
import com.rsa.authmgr.internal.radius.jaxb.statistics.system.Accounting;
import com.rsa.authmgr.internal.radius.jaxb.statistics.system.Authentication;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static conversion methods live here; the private constructor below means no instance is
 * ever created.
 */
public final class RadiusStatsConverter {

    private RadiusStatsConverter() {
    }

    /**
     * Converts Radius Client Statistics to DTO .
     *
     * @param radiusClient
     * @return RadiusClientStatsDTO
     */
    public static RadiusClientStatsDTO convertToClientStatsDTO(RadiusClient radiusClient) {
        // The DTO is built before the null check so callers always get a non-null object back; a
        // null client produces a DTO with default field values and no id.
        RadiusClientStatsDTO clientStatDTO = new RadiusClientStatsDTO();
        if (null != radiusClient) {
            // Each counter getter is dereferenced with longValue() without a check, so a non-null
            // client whose counter is null throws NullPointerException; the source must have every
            // counter populated.
            clientStatDTO.setAccountingAcknowledgementsSent(radiusClient.getAccountingAcknowledgementsSent()
                .longValue());
            clientStatDTO.setAccountingDuplicatesReceived(radiusClient.getAccountingDuplicatesReceived()
                .longValue());
            clientStatDTO.setAccountingInterimsReceived(radiusClient.getAccountingInterimsReceived().longValue());
            clientStatDTO.setAccountingOffsReceived(radiusClient.getAccountingOffsReceived().longValue());
            clientStatDTO.setAccountingOnsReceived(radiusClient.getAccountingOnsReceived().longValue());
            clientStatDTO.setAccountingPacketsDropped(radiusClient.getAccountingPacketsDropped().longValue());
            clientStatDTO.setAccountingRequestsBadAuthenticatorDiscarded(radiusClient
                .getAccountingRequestsBadAuthenticatorDiscarded().longValue());
            clientStatDTO.setAccountingRequestsInvalidRequestTypeDiscarded(radiusClient
                .getAccountingRequestsInvalidRequestTypeDiscarded().longValue());
            clientStatDTO.setAccountingRequestsMalformedDiscarded(radiusClient
                .getAccountingRequestsMalformedDiscarded().longValue());
            clientStatDTO.setAccountingRequestsNotRecorded(radiusClient.getAccountingRequestsNotRecorded()
                .longValue());
            clientStatDTO.setAccountingRequestsReceived(radiusClient.getAccountingRequestsReceived().longValue());
            clientStatDTO.setAccountingStartsReceived(radiusClient.getAccountingStartsReceived().longValue());
            clientStatDTO.setAccountingStopsReceived(radiusClient.getAccountingStopsReceived().longValue());
            clientStatDTO.setAuthenticationAcceptsSent(radiusClient.getAuthenticationAcceptsSent().longValue());
            clientStatDTO.setAuthenticationChallengesSent(radiusClient.getAuthenticationChallengesSent()
                .longValue());
            clientStatDTO
                .setAuthenticationPacketsDropped(radiusClient.getAuthenticationPacketsDropped().longValue());
            clientStatDTO.setAuthenticationRejectsSent(radiusClient.getAuthenticationRejectsSent().longValue());
            clientStatDTO.setAuthenticationRequestsBadAuthenticatorsDiscarded(radiusClient
                .getAuthenticationRequestsBadAuthenticatorsDiscarded().longValue());
            clientStatDTO.setAuthenticationRequestsDuplicatesReceived(radiusClient
                .getAuthenticationRequestsDuplicatesReceived().longValue());
            clientStatDTO.setAuthenticationRequestsInvalidRequestTypesDiscarded(radiusClient
                .getAuthenticationRequestsInvalidRequestTypesDiscarded().longValue());
            clientStatDTO.setAuthenticationRequestsMalformedDiscarded(radiusClient
                .getAuthenticationRequestsMalformedDiscarded().longValue());
            clientStatDTO.setAuthenticationRequestsReceived(radiusClient.getAuthenticationRequestsReceived()
                .longValue());
            // The id is copied directly, unlike the counters, which all pass through longValue().
            clientStatDTO.setId(radiusClient.getId());
        }
        return clientStatDTO;
    }

    /**
     * Converts Radius Client Statistics to DTOs .
     *
     * @param radiusClients
     * @return List of RadiusClientStatsDTO
     */
    public static List<RadiusClientStatsDTO> convertToRadiusClientsStatsDTOs(List<RadiusClient> radiusClients) {
        // size() is called before any check, so radiusClients must be non-null or a
        // NullPointerException is thrown; the capacity is preset to the input size because exactly
        // one DTO is added per element.
        List<RadiusClientStatsDTO> radiusClientsStatsDTOs = new ArrayList<RadiusClientStatsDTO>(
            radiusClients.size());
        // The empty check only skips the loop; an empty input returns an empty list either way.
        if (!radiusClients.isEmpty()) {
            for (RadiusClient radiusClient : radiusClients) {
                // Null elements are not skipped but become default DTOs, so the output always
                // matches the input length, e.g. [a, null, b] gives three DTOs with the middle one
                // empty.
                radiusClientsStatsDTOs.add(convertToClientStatsDTO(radiusClient));
            }
        }
        return radiusClientsStatsDTOs;
    }

    /**
     * Converts Radius Server Statistics to DTO .
     *
     * @param system
     * @return RadiusServerStatsDTO
     */
    public static RadiusServerStatsDTO convertToSysteStatsDTO(
        com.rsa.authmgr.internal.radius.jaxb.statistics.system.System system) {
        // With a null system, the returned DTO has neither accounting nor authentication stats
        // set.
        RadiusServerStatsDTO systemStatDTO = new RadiusServerStatsDTO();
        if (null != system) {
            // Both getters must return non-null lists, because the list converters call size() on
            // them without checking.
            systemStatDTO.setAcctStats(convertToAcctDTOs(system.getAccounting()));
            systemStatDTO.setAuthStats(convertToAuthDTOs(system.getAuthentication()));
        }
        return systemStatDTO;
    }

    /**
     * Converts Radius Accounting Statistics to DTOs .
     *
     * @param accountings
     * @return List<RadiusAcctStatsDTO>
     */
    public static List<RadiusAcctStatsDTO> convertToAcctDTOs(List<Accounting> accountings) {
        // No null guard, unlike the client list converter: a null list throws
        // NullPointerException, while an empty list returns an empty list.
        List<RadiusAcctStatsDTO> radiusAcctStatsDTOs = new ArrayList<RadiusAcctStatsDTO>(accountings.size());
        for (Accounting accounting : accountings) {
            // Null entries map to a default DTO, keeping output and input the same length.
            radiusAcctStatsDTOs.add(convertToAcctDTO(accounting));
        }
        return radiusAcctStatsDTOs;
    }

    /**
     * Converts Radius Accounting Statistics to DTO .
     *
     * @param accounting
     * @return RadiusAcctStatsDTO
     */
    public static RadiusAcctStatsDTO convertToAcctDTO(Accounting accounting) {
        // Same pattern as the client converter: always a new DTO, filled only when the source is
        // non-null.
        RadiusAcctStatsDTO acctstatDTO = new RadiusAcctStatsDTO();
        if (null != accounting) {
            // Every getter must return non-null, since longValue() is called on each without a
            // check.
            acctstatDTO.setDroppedPackets(accounting.getDroppedPackets().longValue());
            acctstatDTO.setInsufficientResources(accounting.getInsufficientResources().longValue());
            acctstatDTO.setInterimRequests(accounting.getInterimRequests().longValue());
            acctstatDTO.setInvalidClients(accounting.getInvalidClients().longValue());
            acctstatDTO.setInvalidRequests(accounting.getInvalidRequests().longValue());
            acctstatDTO.setInvalidSharedSecretRequests(accounting.getInvalidSharedSecretRequests().longValue());
            acctstatDTO.setProxyFailures(accounting.getProxyFailures().longValue());
            acctstatDTO.setRetries(accounting.getRetries().longValue());
            acctstatDTO.setRetryPackets(accounting.getRetryPackets().longValue());
            acctstatDTO.setStartsAverage(accounting.getStartsAverage().longValue());
            acctstatDTO.setStartsCurrent(accounting.getStartsCurrent().longValue());
            acctstatDTO.setStartsPeak(accounting.getStartsPeak().longValue());
            acctstatDTO.setStopsAverage(accounting.getStopsAverage().longValue());
            acctstatDTO.setStopsCurrent(accounting.getStopsCurrent().longValue());
            acctstatDTO.setStopsPeak(accounting.getStopsPeak().longValue());
            acctstatDTO.setTransactionOffs(accounting.getTransactionOffs().longValue());
            acctstatDTO.setTransactionOns(accounting.getTransactionOns().longValue());
            acctstatDTO.setTransactionStarts(accounting.getTransactionStarts().longValue());
            acctstatDTO.setTransactionStops(accounting.getTransactionStops().longValue());
        }
        return acctstatDTO;
    }

    /**
     * Converts Radius Authentication Statistics to DTOs.
     *
     * @param authentications
     * @return List<RadiusAuthStatsDTO>
     */
    public static List<RadiusAuthStatsDTO> convertToAuthDTOs(List<Authentication> authentications) {
        // No null guard here either; a null list throws NullPointerException on size().
        List<RadiusAuthStatsDTO> authstatDTOs = new ArrayList<RadiusAuthStatsDTO>(authentications.size());
        for (Authentication authentication : authentications) {
            // A null entry yields an empty RadiusAuthStatsDTO rather than being dropped.
            authstatDTOs.add(convertToAuthDTO(authentication));
        }
        return authstatDTOs;
    }

    /**
     * Converts Radius Authentication Statistics to DTO .
     *
     * @param authentication
     * @return RadiusAuthStatsDTO
     */
    public static RadiusAuthStatsDTO convertToAuthDTO(Authentication authentication) {
        // A null authentication returns a DTO with default values instead of failing.
        RadiusAuthStatsDTO authstatDTO = new RadiusAuthStatsDTO();
        if (null != authentication) {
            // Each getter is dereferenced unchecked, so every counter on a non-null source must be
            // set.
            authstatDTO.setAcceptsAverage(authentication.getAcceptsAverage().longValue());
            authstatDTO.setAcceptsCurrent(authentication.getAcceptsCurrent().longValue());
            authstatDTO.setAcceptsPeak(authentication.getAcceptsPeak().longValue());
            authstatDTO.setBadProxyRequests(authentication.getBadProxyRequests().longValue());
            authstatDTO.setChallengesSent(authentication.getChallengesSent().longValue());
            authstatDTO.setCheckListFailureRequests(authentication.getCheckListFailureRequests().longValue());
            authstatDTO.setInsufficientResourcesRequests(authentication.getInsufficientResourcesRequests()
                .longValue());
            authstatDTO.setInvalidRequests(authentication.getInvalidRequests().longValue());
            authstatDTO.setProxyFailuresReceived(authentication.getProxyFailuresReceived().longValue());
            authstatDTO.setRejectsAverage(authentication.getRejectsAverage().longValue());
            authstatDTO.setRejectsCurrent(authentication.getRejectsCurrent().longValue());
            authstatDTO.setRejectsPeak(authentication.getRejectsPeak().longValue());
            authstatDTO.setRetriesSent(authentication.getRetriesSent().longValue());
            authstatDTO.setRetryPacketsSent(authentication.getRetryPacketsSent().longValue());
            authstatDTO.setSilentlyDiscardedRequests(authentication.getSilentlyDiscardedRequests().longValue());
            authstatDTO.setTotalAccepts(authentication.getTotalAccepts().longValue());
            authstatDTO.setTotalRejects(authentication.getTotalRejects().longValue());
            authstatDTO.setTotalRequestsReceived(authentication.getTotalRequestsReceived().longValue());
            authstatDTO.setUnknownUserOrBadPasswordRequests(authentication.getUnknownUserOrBadPasswordRequests()
                .longValue());
        }
        return authstatDTO;
    }
}
