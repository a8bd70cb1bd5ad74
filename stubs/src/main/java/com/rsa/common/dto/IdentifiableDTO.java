// Stands in for the platform's DTO that carries the GUID of the object it describes.
package com.rsa.common.dto;

public interface IdentifiableDTO {
    String getGuid();
}
